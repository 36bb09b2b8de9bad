/*
 * Fetches metadata for a download URL by sending it a HEAD request, after unwrapping any Google
 * redirect link. The response is checked with validateResponse and mapped into a UrlQueryResult,
 * which the returned Single emits.
 */
package download;

import io.reactivex.rxjava3.core.Single;

import net.jalvovia.rx.HttpRequestsKt;
import net.jalvovia.rx.ResponseHeadersKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import app.download2.DownloadUrl;

public final class UrlQueryClient {
    /**
     * One client serves every query made through this instance.
     */
    private final OkHttpClient client = new OkHttpClient();

    public final Single query(DownloadUrl downloadUrl) {
        Intrinsics.checkNotNullParameter(downloadUrl, "url");
        DownloadUrl unwrapped = GoogleUrlKt.unwrapGoogleRedirect(downloadUrl);
        Single headRequest = ResponseHeadersKt.validateResponse(HttpRequestsKt.head(client, unwrapped.getHttpUrl()));
        // The mapper captures the caller's URL rather than the unwrapped one, so originalUrl keeps
        // the value before unwrapping.
        Function1 mapper = response -> {return toQueryResult(downloadUrl, (Response) response);};
        Single result = headRequest.map(response -> applyMapper(mapper, response));
        Intrinsics.checkNotNullExpressionValue(result, "map(...)");
        return result;
    }

    private static final UrlQueryResult applyMapper(Function1 mapper, Object response) {
        Intrinsics.checkNotNullParameter(response, "p0");
        return (UrlQueryResult)mapper.invoke(response);
    }

    private static final UrlQueryResult toQueryResult(DownloadUrl originalUrl, Response response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The first field is the URL of the request that produced this response, which can differ
        // from the one sent once OkHttp follows redirects.
        return new UrlQueryResult(new DownloadUrl(response.request().url()), originalUrl, ResponseHeadersKt.getContentLength(response), ResponseHeadersKt.getContentType(response), ResponseHeadersKt.getContentDisposition(response), ResponseHeadersKt.getContentLocation(response));
    }
}
