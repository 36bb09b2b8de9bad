/*
 * Prepares the process in onCreate. The steps run in order: set the logger tag, register the
 * AppContainer with the application context, send errors RxJava cannot deliver to ErrorHandler,
 * and register per-module services through ServiceRegistry.
 */
package com.gardato.downloadmanager.app;

import android.content.Context;

import com.gardato.downloadmanager.app.services.ServiceRegistry;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import shared.mobile.core.util.errors.ErrorHandler;
import shared.mobile.core.util.logging.Logger;

public final class Application extends e.n.b {

    @Override
    public void onCreate() {
        super.onCreate();

        initLogger();
        initDependencies();
        initRxErrorHandler();
        initModules();
    }

    private final void initLogger() {
        // This is set first so that logging in the later steps already carries the tag.
        Logger.INSTANCE.setTag("DAF");
    }

    private final void initDependencies() {
        AppContainer appContainer = AppContainer.INSTANCE;
        Context applicationContext = getApplicationContext();
        appContainer.register(applicationContext);
    }

    private final void initRxErrorHandler() {
        ErrorHandlerFunction errorHandlerFunction = new ErrorHandlerFunction(ErrorHandler.INSTANCE);
        RxJavaPlugins.setErrorHandler(new ThrowableConsumer(errorHandlerFunction));
    }

    private final void initModules() {
        ServiceRegistry.INSTANCE.registerServicesFor(this);
    }
}
