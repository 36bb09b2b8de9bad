package net.jalvovia.rx;

import a9.p_2;
import a9.q_2;

import java.io.IOException;

import javax.net.ssl.SSLException;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import rb.e_2;
import rb.t_2;
import rb.w_2;
import rb.y_2;

public abstract class HttpRequestsKt {

    public static p_2 getWithEntityTag$default(w_2 okHttpClient, t_2 httpUrl, String entityTag, long downloaded, int mask, Object marker) {
        // Bit 2 resets entityTag to null and bit 4 resets downloaded to 0. For example, mask 6
        // resets both, and mask 0 keeps the caller's values.
        if ((mask & 2) != 0) {
            entityTag = null;
        }

        if ((mask & 4) != 0) {
            downloaded = 0;
        }

        return getWithEntityTag(okHttpClient, httpUrl, entityTag, downloaded);
    }

    public static final p_2 getWithEntityTag(
            w_2 okHttpClient,
            t_2 httpUrl,
            String entityTag,
            long downloaded) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<this>");

        Intrinsics.checkNotNullParameter(httpUrl, "url");

        // The request is built and run only inside this callback, so nothing is sent until doGet
        // runs.
        p_2 single = p_2.d(e -> doGet(httpUrl, entityTag, downloaded, okHttpClient, e));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void doGet(t_2 httpUrl, String entityTag, long downloaded, w_2 okHttpClient, q_2 e) throws NetworkException {
        Intrinsics.checkNotNullParameter(e, "emitter");

        try {
            Logger.info$default(Logger.INSTANCE, "okHttpClient.get " + httpUrl + " entityTag=" + entityTag + " downloaded=" + downloaded, null, 2, null);
            e_2 newCall = okHttpClient.u(applyRange(new y_2.a_2().c().i(httpUrl), entityTag, downloaded).b());

            // The action that cancels newCall is registered before newCall.v() runs.
            e.c(() -> newCall.cancel());
            e.b(newCall.v());
        } catch (SSLException sslException) {
            throw new SslException(sslException);
        } catch (IOException ioException) {
            throw new NetworkException(ioException);
        }
    }

    // Resumes a partial download: requests the bytes after the ones already downloaded,
    // only if the entity tag still matches when one is given.
    public static final y_2.a_2 applyRange(y_2.a_2 builder, String entityTag, long downloaded) {
        Intrinsics.checkNotNullParameter(builder, "<this>");

        // Zero or a negative value sends no headers, and the entity tag is ignored too.
        if (downloaded <= 0) {
            return builder;
        }

        // The range is open-ended. For example, downloaded = 1024 gives "bytes=1024-", which means
        // from offset 1024 to the end.
        builder.a("Range", "bytes=" + downloaded + "-");

        if (entityTag != null) {
            builder.a("If-Match", entityTag);
        }

        return builder;
    }

    public static final p_2 head(w_2 okHttpClient, t_2 httpUrl) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<this>");

        Intrinsics.checkNotNullParameter(httpUrl, "url");

        p_2 single = p_2.d(e -> doHead(httpUrl, okHttpClient, e));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void doHead(t_2 httpUrl, w_2 okHttpClient, q_2 e) throws NetworkException {
        Intrinsics.checkNotNullParameter(e, "emitter");

        try {
            Logger.info$default(Logger.INSTANCE, "okHttpClient.head " + httpUrl, null, 2, null);
            e_2 newCall = okHttpClient.u(new y_2.a_2().d().i(httpUrl).b());

            e.c(() -> newCall.cancel());
            e.b(newCall.v());
        } catch (SSLException sslException) {
            throw new SslException(sslException);
        } catch (IOException ioException) {
            throw new NetworkException(ioException);
        }
    }

}
