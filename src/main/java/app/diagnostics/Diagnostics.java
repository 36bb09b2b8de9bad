/*
 * Gates Sentry reporting behind one static enabled flag, while always writing to the local logger.
 * Both init and setEnabled store the flag and then call SentryAndroid.init with a callback that
 * picks the DSN from that flag, so the flag must be assigned before the call. logBreadcrumb and
 * captureException check the same flag on every call.
 */
package app.diagnostics;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import app.constants.BooleanConstants;
import app.intent.AppModule;
import logging.Logger;

public final class Diagnostics {
    public static final Diagnostics INSTANCE = new Diagnostics();

    /**
     * Shared by every call site through INSTANCE and read by the static configure callbacks.
     */
    private static boolean enabled;

    private Diagnostics() {
    }

    public final void init(boolean enabled) {
        // The flag is the AND of the constant check and the argument, so passing true alone does
        // not guarantee it ends up enabled.
        Diagnostics.enabled = (BooleanConstants.INSTANCE.alwaysTrue() && enabled);
        Logger.INSTANCE.log("Diagnostics init " + Diagnostics.enabled);
        SentryAndroid.init(AppModule.INSTANCE.getAppContext(), Diagnostics::configureSentry);
    }

    public final void setEnabled(boolean enabled) {
        Diagnostics.enabled = (BooleanConstants.INSTANCE.alwaysTrue() && enabled);
        Logger.INSTANCE.log("Diagnostics enabled " + Diagnostics.enabled);
        // Sentry is initialised again here so that a changed flag also changes the DSN.
        SentryAndroid.init(AppModule.INSTANCE.getAppContext(), Diagnostics::reconfigureSentry);
    }

    public final void logBreadcrumb(String category, String message) {
        // The local log line is written before the flag check, so it appears even when reporting
        // is off.
        Logger.INSTANCE.log(category + ": " + message);
        if (!enabled) return;
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setMessage(message);
        breadcrumb.setCategory(category);
        Sentry.addBreadcrumb(breadcrumb);
    }

    public final void captureException(Throwable throwable) {
        if (!enabled) return;
        Sentry.captureException(throwable);
    }

    private static final void reconfigureSentry(SentryAndroidOptions options) {
        options.setDsn(
                enabled ? "https://PUBLIC_KEY@o0.ingest.sentry.io/0"
                        : "");
        options.setTag("build", "release");
    }

    private static final void configureSentry(SentryAndroidOptions options) {
        options.setDsn(
                enabled ? "https://PUBLIC_KEY@o0.ingest.sentry.io/0"
                        : "");
        options.setTag("build", "release");
    }
}
