/*
 * Registers the two notification channels the notifier posts to, "DownloadState" and
 * "DownloadService", each at default importance with a name and description from string resources.
 * createChannels is the only public entry point and creates both channels. It has to run before
 * notifications on those ids are posted, because the builders name their channel only by these
 * strings. If no NotificationManager is available, channel creation is skipped without error.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.hwkrbbt.downloadall.R;

import kotlin.jvm.internal.Intrinsics;

/** Centralized notification channel definitions. */
public final class NotificationChannels {
  private NotificationChannels() {}

  public static final NotificationChannels INSTANCE = new NotificationChannels();

  private final void createForegroundServiceChannel(Context ctx) {
    String channelId = "DownloadService";
    CharSequence name = ctx.getString(R.string.notification_channel_foregroundService_name);
    NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
    channel.setDescription(
        ctx.getString(R.string.notification_channel_foregroundService_description));
    NotificationManager nm = ContextCompat.getSystemService(ctx, NotificationManager.class);
    if (nm != null) {
      nm.createNotificationChannel(channel);
    }
  }

  private final void createDownloadStateChannel(Context ctx) {
    String channelId = "DownloadState";
    CharSequence name = ctx.getString(R.string.notification_channel_downloadState_name);
    NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
    channel.setDescription(
        ctx.getString(R.string.notification_channel_downloadState_description));
    NotificationManager nm = ContextCompat.getSystemService(ctx, NotificationManager.class);
    if (nm != null) {
      nm.createNotificationChannel(channel);
    }
  }

  /**
   * Creating a channel whose id already exists adds no duplicate, so calling this more than once
   * leaves two channels.
   */
  public final void createChannels(Context ctx) {
    Intrinsics.checkNotNullParameter(ctx, "context");
    createDownloadStateChannel(ctx);
    createForegroundServiceChannel(ctx);
  }
}
