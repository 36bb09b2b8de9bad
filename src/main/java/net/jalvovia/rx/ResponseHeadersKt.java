package net.jalvovia.rx;

import a9.p_2;

import kotlin.jvm.internal.Intrinsics;

import rb.a0_2;

public abstract class ResponseHeadersKt {

    public static final String getETag(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return a0_2.Q(response, "ETag", null, 2, null);
    }

    public static final String getContentType(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return a0_2.Q(response, "Content-Type", null, 2, null);
    }

    public static final String getContentDisposition(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return a0_2.Q(response, "Content-Disposition", null, 2, null);
    }

    public static final String getContentLocation(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        return a0_2.Q(response, "Content-Location", null, 2, null);
    }

    public static final Long getContentLength(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        String header = a0_2.Q(response, "Content-Length", null, 2, null);

        // Returns null when the header is absent.
        if (header == null) {
            return null;
        }

        return xa.p_2.s(header);
    }

    public static final void checkStatus(a0_2 response) {
        Intrinsics.checkNotNullParameter(response, "<this>");

        try {
            // Only 2xx passes. Every other status, including 1xx and 3xx, ends in an exception.
            // For example, 304 throws UnknownStatusException.
            int code = response.C();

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
            // Rethrows the exception unchanged. It is not wrapped, so callers see the specific
            // HttpException subtype.
            throw sneakyThrow(thrown);
        }
    }

    public static final p_2 validateResponse(p_2 single) {
        Intrinsics.checkNotNullParameter(single, "<this>");

        // Every successful response is checked, so a non-2xx status turns into an error thrown
        // from this callback.
        p_2 validated = single.h(response -> {
            a0_2 checked = (a0_2) response;

            Intrinsics.checkNotNull(checked);

            checkStatus(checked);
        });
        Intrinsics.checkNotNullExpressionValue(validated, "doOnSuccess(...)");
        return validated;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception leave without a throws clause. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }

}
