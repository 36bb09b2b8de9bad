/*
 * A foreground service that runs downloads through a lazily built DownloadServiceModel. onCreate
 * acquires a wake lock, goes foreground with a notification, registers on the event bus,
 * subscribes to the model's stop requests and then starts downloads. onDestroy undoes the bus
 * registration, the subscriptions and the wake lock. Bus events arrive on the main thread and
 * forward stop, per-item stop and extra-download requests to the model. Shutdown goes through the
 * model's stop stream, which notifies ServiceCallbacks, drops foreground with its notification and
 * calls stopSelf. Binding returns null, and start commands are only logged.
 */
package com.gardato.downloadmanager.modules.engine;

import android.content.Intent;
import android.os.Binder;
import android.os.PowerManager;

import androidx.core.app.ServiceCompat;

import com.gardato.downloadmanager.app.AppContainer;
import com.gardato.downloadmanager.app.services.NotificationHelper;
import com.gardato.downloadmanager.modules.engine.events.StartAdditionalDownloadsEvent;
import com.gardato.downloadmanager.modules.engine.events.StopDownloadForItemEvent;
import com.gardato.downloadmanager.modules.engine.events.StopDownloadServiceEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.kotlin.DisposableKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shared.mobile.core.ui.base.BaseService;
import shared.mobile.core.util.logging.Logger;
import shared.mobile.core.util.service.ServiceCallbacks;

/**
 * Service used to perform downloads.
 */
public final class DownloadService extends BaseService {

    private final Lazy wakeLock;
    private final Lazy serviceModel;
    private final EventBus eventBus;
    private final NotificationHelper notificationHelper;
    private final CompositeDisposable disposables;

    @Override
    public Binder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.trace(Logger.INSTANCE, "DownloadService (onStartCommand) - ignored", null, 2, null);
        // START_STICKY asks the system to recreate the service if it is killed. The download work
        // itself starts in onCreate, not here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock is held for the whole life of the service, with no timeout, and released in
        // onDestroy.
        getWakeLock().acquire();
        startForeground(-10234032, notificationHelper.createForegroundNotification());
        // Registration comes before startDownloads, so events posted while downloads start already
        // reach this service.
        eventBus.register(this);
        Disposable stopDisposable = getServiceModel().getStopServiceRequests().subscribe(new Action() {
            @Override
            public final void run() {
                ServiceCallbacks.INSTANCE.onServiceStopped();
                Logger.trace(Logger.INSTANCE, "DownloadService (stopSelf)", null, 2, null);
                // Removes the foreground notification along with the foreground state.
                ServiceCompat.stopForeground(DownloadService.this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                DownloadService.this.stopSelf();
            }
        });
        // The subscription is kept in disposables so that the clear in onDestroy ends it.
        DisposableKt.addTo(stopDisposable, disposables);
        getServiceModel().startDownloads();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        // clear disposes every held subscription but leaves the container itself usable.
        disposables.clear();
        getWakeLock().release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStopDownloadService(StopDownloadServiceEvent event) {
        getServiceModel().stopService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStopDownloadForItem(StopDownloadForItemEvent event) {
        getServiceModel().stopDownloadForItem(event.getItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStartAdditionalDownloads(StartAdditionalDownloadsEvent event) {
        getServiceModel().startAdditionalDownloads();
    }

    private final PowerManager.WakeLock getWakeLock() {
        return (PowerManager.WakeLock) wakeLock.getValue();
    }

    private final DownloadServiceModel getServiceModel() {
        return (DownloadServiceModel) serviceModel.getValue();
    }

    public DownloadService() {
        final class WakeLockInitializer extends Lambda<PowerManager.WakeLock> implements Function0<PowerManager.WakeLock> {
            WakeLockInitializer() {
                super(0);
            }

            @Override
            public final PowerManager.WakeLock invoke() {
                return WakeLockFactory.create(DownloadService.this);
            }
        }
        // Creation is deferred to first use in onCreate. The wake lock needs this service as a
        // context, and that context is not attached while the constructor runs.
        wakeLock = LazyKt.lazy(new WakeLockInitializer());
        // The factory returns a new model on each invoke. The lazy calls it once, so each service
        // instance gets one model.
        serviceModel = LazyKt.lazy(ServiceModelFactory.INSTANCE);
        eventBus = AppContainer.INSTANCE.getEventBus();
        notificationHelper = AppContainer.INSTANCE.getNotificationHelper();
        disposables = new CompositeDisposable();
    }
}
