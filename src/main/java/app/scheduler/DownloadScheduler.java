/*
 * Posts the request to fill free slots, then asks Android to start the download service in the
 * foreground, both through the app-wide context.
 */
package app.scheduler;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.events.StartAdditionalDownloadsEvent;
import app.intent.AppModule;

import com.gardato.dstorm.modules.engine.DownloadService;

/**
 * Gets queued items downloading: starts the download service, which starts items up to its limit
 * when created, and asks a service already running to fill its free slots.
 */
public interface DownloadScheduler {
    default void schedule() {
        Context context = AppModule.INSTANCE.getAppContext();
        AppModule.INSTANCE.getEventBus().post(new StartAdditionalDownloadsEvent());
        // ContextCompat calls startForegroundService on API 26 and later, which obliges the
        // service to call startForeground soon after; on older versions it calls startService.
        ContextCompat.startForegroundService(context, new Intent(context, DownloadService.class));
    }
}
