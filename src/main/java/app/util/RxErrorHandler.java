/*
 * Sorts the errors passed to it into interrupted, cancelled and other cases and logs each, first
 * unwrapping one RxJava UndeliverableException or OnErrorNotImplementedException layer to reach
 * the cause. For NullPointerException, IllegalArgumentException and IllegalStateException it also
 * hands the original, still-wrapped throwable to the current thread's uncaught-exception handler
 * before logging.
 */
package app.util;

import java.io.IOException;
import java.io.InterruptedIOException;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single shared handler reached through INSTANCE, since the constructor is private.
 */
public final class RxErrorHandler {
    private RxErrorHandler() {}

    private void notifyUncaughtHandler(Throwable originalThrowable) {

        // Returns the current thread
        final Thread thread = Thread.currentThread();

        // The call is skipped when the thread reports no handler.
        final Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();

        if (handler != null) {
            handler.uncaughtException(thread, originalThrowable);
        }
    }

    public void handle(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");

        Throwable effectiveThrowable = throwable;
        if (effectiveThrowable instanceof io.reactivex.rxjava3.exceptions.UndeliverableException) {
            // Only one wrapper layer is removed; a null cause matches none of the checks below and
            // falls through to the final log.
            effectiveThrowable = effectiveThrowable.getCause();
        } else if (effectiveThrowable instanceof io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException) {
            effectiveThrowable = effectiveThrowable.getCause();
        }

        if (
            effectiveThrowable instanceof InterruptedException
            || effectiveThrowable instanceof InterruptedIOException
        ) {
            Logger.INSTANCE.log("Rx Global Exception Handler: interrupted", effectiveThrowable);
            return;
        }

        if (effectiveThrowable instanceof IOException && IoCancelKt.isCanceled((IOException) effectiveThrowable)) {
            Logger.INSTANCE.log("Rx Global Exception Handler: cancelled", effectiveThrowable);
            return;
        }

        if (
            effectiveThrowable instanceof NullPointerException
            || effectiveThrowable instanceof IllegalArgumentException
            || effectiveThrowable instanceof IllegalStateException
        ) {
            // The wrapped throwable is passed on rather than effectiveThrowable, and logging still
            // follows because there is no return.
            notifyUncaughtHandler(throwable);
        }

        Logger.INSTANCE.log("Rx Global Exception Handler: other", effectiveThrowable);
    }

    public static final RxErrorHandler INSTANCE = new RxErrorHandler();
}
