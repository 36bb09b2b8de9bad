/*
 * Application subclass whose onCreate runs app-wide setup once per process. It stores the
 * application context in AppModule and starts diagnostics according to the stored consent. It then
 * routes every RxJava error that reaches the global plugin hook to RxErrorHandler through
 * ErrorHandlerAdapter, and creates the notification channels.
 */
package com.gardato.dstorm;

import android.app.Application;
import android.content.Context;

import app.diagnostics.Diagnostics;
import app.diagnostics2.DiagnosticsConsentManager;
import app.intent.AppModule;
import app.notify.NotificationChannels;
import app.util.RxErrorHandler;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MainApplication extends Application {

    private void initAppContext() {
        AppModule module = AppModule.INSTANCE;
        Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
        module.setAppContext(context);
    }

    private void initDiagnostics() {
        Diagnostics.INSTANCE.init(DiagnosticsConsentManager.INSTANCE.isAllowed());
    }

    private void initNotifications() {
        NotificationChannels.INSTANCE.createChannels(this);
    }

    private void setupErrorHandler() {
        Function1 errorHandler = new ErrorHandlerAdapter(RxErrorHandler.INSTANCE);
        // RxJavaPlugins.setErrorHandler replaces any earlier handler. Errors that no subscriber
        // handled come here instead of going to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(error -> dispatchError(errorHandler, error));
    }

    private static void dispatchError(Function1 errorHandler, Object throwable) {
        errorHandler.invoke(throwable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is handed to AppModule before diagnostics, error handling and notification
        // channels are set up.
        initAppContext();
        initDiagnostics();
        setupErrorHandler();
        initNotifications();
    }
}
