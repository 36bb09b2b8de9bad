/*
 * Reads common headers from an OkHttp Response and turns non-2xx statuses into typed HttpException
 * subclasses. validateResponse attaches checkStatus to a Single of Response, so a bad status
 * reaches subscribers as an error instead of a success.
 */
package net.jalvovia.rx;

import io.reactivex.rxjava3.core.Single;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;

public abstract class ResponseHeadersKt {

    /**
     * This getter and the other header getters below return null when the header is absent.
     */
    public static final String getETag(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return response.header("ETag");
    }

    public static final String getContentType(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return response.header("Content-Type");
    }

    public static final String getContentDisposition(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return response.header("Content-Disposition");
    }

    public static final String getContentLocation(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return response.header("Content-Location");
    }

    public static final Long getContentLength(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        String header = response.header("Content-Length");

        if (header == null) {
            return null;
        }

        // Also returns null when the value is not a valid long, such as "12abc" or a number past
        // Long.MAX_VALUE.
        return kotlin.text.StringsKt.toLongOrNull(header);
    }

    public static final void checkStatus(Response response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        try {
            int code = response.code();

            // Only 2xx passes. For example, 404 throws ClientErrorException, 503 throws
            // ServerErrorException, and 1xx or 3xx codes such as 304 fall through to
            // UnknownStatusException.
            if (200 <= code && code < 300) {
                // Fine.
            } else if (400 <= code && code < 500) {
                throw new ClientErrorException(code);
            } else if (500 <= code && code < 600) {
                throw new ServerErrorException(code);
            } else {
                throw new UnknownStatusException("statusCode=" + code);
            }
        } catch (Throwable thrown) {
            // Rethrows whatever the branches threw, unchanged; sneakyThrow always throws, so the
            // outer throw is never reached.
            throw sneakyThrow(thrown);
        }
    }

    public static final Single validateResponse(Single single) {
        Intrinsics.checkNotNullParameter(single, "<this>");

        // An exception thrown inside doOnSuccess replaces the success with an onError carrying
        // that exception.
        Single validated = single.doOnSuccess(response -> {
            Response checked = (Response) response;

            Intrinsics.checkNotNull(checked);

            checkStatus(checked);
        });
        Intrinsics.checkNotNullExpressionValue(validated, "doOnSuccess(...)");
        return validated;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
