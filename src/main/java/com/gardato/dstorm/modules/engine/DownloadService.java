/*
 * Foreground data-sync service that keeps downloads running while DownloadServiceModel does the
 * work. onCreate acquires a wake lock, enters the foreground, registers on the EventBus,
 * subscribes to the model's stopped signal and then resets the model; onDestroy undoes these
 * steps. EventBus events start more items, stop one item or stop the whole service, and each is
 * forwarded to the model. When the model signals that it has stopped, the service leaves the
 * foreground and stops itself. A data-sync timeout shows a notice and asks the model to stop.
 */
package com.gardato.dstorm.modules.engine;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.PowerManager;

import androidx.core.app.ServiceCompat;

import app.diagnostics.Diagnostics;
import app.events.StartAdditionalDownloadsEvent;
import app.events.StopDownloadForItemEvent;
import app.events.StopDownloadServiceEvent;
import app.intent.AppModule;
import app.lifecycle.LoggingService;
import logging.Logger;
import app.notify.DownloadNotifier;
import app.service.ServiceGuard;

import download3.DownloadServiceModel;
import download3.WakeLocks;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.kotlin.DisposableKt;

@SuppressWarnings("ALL")
public final class DownloadService extends LoggingService {
    /**
     * Lazy, so the wake lock is built from the service context only when first requested, which
     * happens in onCreate, and not during construction.
     */
    private final Lazy wakeLock = LazyKt.lazy(new Function0<PowerManager.WakeLock>() {
        public final PowerManager.WakeLock invoke() {
            return WakeLocks.newWakeLock(DownloadService.this);
        }
    });
    /**
     * One model instance for the service's lifetime, shared by onCreate, the event handlers,
     * onTimeout and onDestroy.
     */
    private final Lazy downloaderLazy = LazyKt.lazy(new Function0<DownloadServiceModel>() {
        public final DownloadServiceModel invoke() {
            return new DownloadServiceModel();
        }
    });
    private final EventBus eventBus = AppModule.INSTANCE.getEventBus();
    private final DownloadNotifier notifier = AppModule.INSTANCE.getDownloadNotifier();
    /**
     * Holds the subscription to the model's stopped signal; onDestroy clears it.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onTimeout(int startId, int fgsType) {
        ServiceGuard.INSTANCE.check();
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Service dataSync onTimeout");
        Logger.info$default(Logger.INSTANCE, "DownloadService (onTimeout) startId=" + startId + " fgsType=" + fgsType, null, 2, null);
        this.notifier.showTimeoutNotification();
        // Stopping goes through the model, whose stopped signal then runs stopService.
        this.getDownloader().stopService();
    }

    private final DownloadServiceModel getDownloader() {
        return (DownloadServiceModel) downloaderLazy.getValue();
    }

    private final PowerManager.WakeLock getWakeLock() {
        return (PowerManager.WakeLock) wakeLock.getValue();
    }

    private static void stopService(DownloadService service) {
        ServiceGuard.INSTANCE.check();
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Service stop self");
        Logger.info$default(Logger.INSTANCE, "DownloadService (stopSelf)", null, 2, null);
        // The foreground notification is removed along with the service.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        service.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Service start");
        // Acquired once here and released in onDestroy; the acquire and release calls must stay
        // paired.
        this.getWakeLock().acquire();
        // A service started with startForegroundService must call startForeground promptly or the
        // system stops the app.
        this.startForeground(-10234032, this.notifier.buildForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        this.eventBus.register(this);
        // The subscription is added to subscriptions so that onDestroy disposes it; reset runs
        // only after the bus registration and this subscription are in place.
        Disposable disposable = this.getDownloader().getStopped().subscribe(() -> stopService(this));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        DisposableKt.addTo(disposable, this.subscriptions);
        this.getDownloader().reset();
    }

    @Override
    public void onDestroy() {
        // Teardown releases the model first, then the bus registration and subscriptions, and
        // frees the wake lock last before super.onDestroy.
        this.getDownloader().dispose();
        this.eventBus.unregister(this);
        this.subscriptions.clear();
        this.getWakeLock().release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info$default(Logger.INSTANCE, "DownloadService (onStartCommand) - ignored", null, 2, null);
        // The system may recreate the service after killing it, and onCreate performs all setup,
        // so the intent itself is not used.
        return Service.START_STICKY;
    }

    @Override
    public Binder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * ThreadMode.MAIN delivers this and the other two handlers on the main thread, so event-driven
     * calls into the model happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStartAdditionalDownloads(StartAdditionalDownloadsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Diagnostics.INSTANCE.logBreadcrumb("service.command", "Download Service start additional items");
        this.getDownloader().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStopDownloadForItem(StopDownloadForItemEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Diagnostics.INSTANCE.logBreadcrumb("service.command", "Download Service stop item " + event.getItem().getId());
        this.getDownloader().removeItem(event.getItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStopDownloadService(StopDownloadServiceEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Diagnostics.INSTANCE.logBreadcrumb("service.command", "Download Service stop");
        this.getDownloader().stopService();
    }
}
