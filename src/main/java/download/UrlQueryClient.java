package download;

import a9.p_2;

import net.jalvovia.rx.HttpRequestsKt;
import net.jalvovia.rx.ResponseHeadersKt;

import na.l_2;

import oa.s_2;

import rb.a0_2;
import rb.w_2;

import app.download2.DownloadUrl;

public final class UrlQueryClient {
    private final w_2 client = new w_2();

    public final p_2 query(DownloadUrl downloadUrl) {
        s_2.e(downloadUrl, "url");
        // The HEAD request goes to the unwrapped target. The result still keeps the caller's url
        // as originalUrl.
        DownloadUrl unwrapped = GoogleUrlKt.unwrapGoogleRedirect(downloadUrl);
        p_2 one = ResponseHeadersKt.validateResponse(HttpRequestsKt.head(client, unwrapped.getHttpUrl()));
        l_2 mapper = response -> {return toQueryResult(downloadUrl, (a0_2) response);};
        p_2 result = one.l(response -> applyMapper(mapper, response));
        s_2.d(result, "map(...)");
        return result;
    }

    private static final UrlQueryResult applyMapper(l_2 mapper, Object p0) {
        s_2.e(p0, "p0");
        return (UrlQueryResult)mapper.k(p0);
    }

    private static final UrlQueryResult toQueryResult(DownloadUrl originalUrl, a0_2 response) {
        s_2.e(response, "response");
        // The result url comes from the response, not the request, so it can differ from both the
        // argument and the unwrapped url.
        return new UrlQueryResult(new DownloadUrl(response.L0().i()), originalUrl, ResponseHeadersKt.getContentLength(response), ResponseHeadersKt.getContentType(response), ResponseHeadersKt.getContentDisposition(response), ResponseHeadersKt.getContentLocation(response));
    }
}
