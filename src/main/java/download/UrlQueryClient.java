package download;

import a9.p_2;

import net.jalvovia.rx.HttpRequestsKt;
import net.jalvovia.rx.ResponseHeadersKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import rb.a0_2;
import rb.w_2;

import app.download2.DownloadUrl;

public final class UrlQueryClient {
    private final w_2 client = new w_2();

    public final p_2 query(DownloadUrl downloadUrl) {
        Intrinsics.checkNotNullParameter(downloadUrl, "url");
        // The HEAD request goes to the unwrapped target. The result still keeps the caller's url
        // as originalUrl.
        DownloadUrl unwrapped = GoogleUrlKt.unwrapGoogleRedirect(downloadUrl);
        p_2 one = ResponseHeadersKt.validateResponse(HttpRequestsKt.head(client, unwrapped.getHttpUrl()));
        Function1 mapper = response -> {return toQueryResult(downloadUrl, (a0_2) response);};
        p_2 result = one.l(response -> applyMapper(mapper, response));
        Intrinsics.checkNotNullExpressionValue(result, "map(...)");
        return result;
    }

    private static final UrlQueryResult applyMapper(Function1 mapper, Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (UrlQueryResult)mapper.k(p0);
    }

    private static final UrlQueryResult toQueryResult(DownloadUrl originalUrl, a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The result url comes from the response, not the request, so it can differ from both the
        // argument and the unwrapped url.
        return new UrlQueryResult(new DownloadUrl(response.L0().i()), originalUrl, ResponseHeadersKt.getContentLength(response), ResponseHeadersKt.getContentType(response), ResponseHeadersKt.getContentDisposition(response), ResponseHeadersKt.getContentLocation(response));
    }
}
