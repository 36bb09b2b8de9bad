/*
 * Wraps blocking OkHttp GET and HEAD calls in lazy RxJava Singles. Nothing is sent until
 * subscription; then the lambda builds the request, logs it and executes it on whichever thread
 * subscribes. A GET can resume a partial download through applyRange. The Response is emitted
 * whatever its status, and validateResponse does the status checks. SSL failures surface as
 * SslException and other I/O failures as NetworkException, and the subscriber receives both as
 * errors.
 */
package net.jalvovia.rx;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import java.io.IOException;

import javax.net.ssl.SSLException;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpRequestsKt {

    /**
     * Fills omitted arguments from bit flags: bit 2 sets entityTag to null and bit 4 sets
     * downloaded to 0. For example, mask 6 requests the whole resource with no range headers.
     */
    public static Single getWithEntityTag$default(OkHttpClient okHttpClient, HttpUrl httpUrl, String entityTag, long downloaded, int mask, Object marker) {
        if ((mask & 2) != 0) {
            entityTag = null;
        }

        if ((mask & 4) != 0) {
            downloaded = 0;
        }

        return getWithEntityTag(okHttpClient, httpUrl, entityTag, downloaded);
    }

    public static final Single getWithEntityTag(
            OkHttpClient okHttpClient,
            HttpUrl httpUrl,
            String entityTag,
            long downloaded) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<this>");

        Intrinsics.checkNotNullParameter(httpUrl, "url");

        // Single.create defers the call, and each subscription runs doGet again, so resubscribing
        // sends a new request.
        Single single = Single.create(emitter -> doGet(httpUrl, entityTag, downloaded, okHttpClient, emitter));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void doGet(HttpUrl httpUrl, String entityTag, long downloaded, OkHttpClient okHttpClient, SingleEmitter emitter) throws NetworkException {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        try {
            Logger.info$default(Logger.INSTANCE, "okHttpClient.get " + httpUrl + " entityTag=" + entityTag + " downloaded=" + downloaded, null, 2, null);
            Call newCall = okHttpClient.newCall(applyRange(new Request.Builder().get().url(httpUrl), entityTag, downloaded).build());

            // The action that cancels newCall is registered before newCall.execute() runs.
            emitter.setCancellable(() -> newCall.cancel());
            // execute blocks until the response headers arrive, and the Response is handed over
            // open, so the subscriber must close its body.
            emitter.onSuccess(newCall.execute());
        } catch (SSLException sslException) {
            throw new SslException(sslException);
        } catch (IOException ioException) {
            throw new NetworkException(ioException);
        }
    }

    // Resumes a partial download: requests the bytes after the ones already downloaded,
    // only if the entity tag still matches when one is given.
    public static final Request.Builder applyRange(Request.Builder builder, String entityTag, long downloaded) {
        Intrinsics.checkNotNullParameter(builder, "<this>");

        // Zero or negative means nothing has been downloaded yet, so no Range header is sent and
        // any entity tag is ignored.
        if (downloaded <= 0) {
            return builder;
        }

        // The range is open-ended: downloaded=1000 gives bytes=1000-, which asks for byte 1000
        // through the end.
        builder.addHeader("Range", "bytes=" + downloaded + "-");

        if (entityTag != null) {
            builder.addHeader("If-Match", entityTag);
        }

        return builder;
    }

    public static final Single head(OkHttpClient okHttpClient, HttpUrl httpUrl) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<this>");

        Intrinsics.checkNotNullParameter(httpUrl, "url");

        // Same deferred pattern as getWithEntityTag, but sends a HEAD request with no range
        // headers.
        Single single = Single.create(emitter -> doHead(httpUrl, okHttpClient, emitter));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        return single;
    }

    private static final void doHead(HttpUrl httpUrl, OkHttpClient okHttpClient, SingleEmitter emitter) throws NetworkException {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        try {
            Logger.info$default(Logger.INSTANCE, "okHttpClient.head " + httpUrl, null, 2, null);
            Call newCall = okHttpClient.newCall(new Request.Builder().head().url(httpUrl).build());

            emitter.setCancellable(() -> newCall.cancel());
            emitter.onSuccess(newCall.execute());
        } catch (SSLException sslException) {
            throw new SslException(sslException);
        } catch (IOException ioException) {
            throw new NetworkException(ioException);
        }
    }

}
