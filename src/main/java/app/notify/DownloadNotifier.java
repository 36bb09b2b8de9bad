/*
 * Builds and posts the download notifications on two channel ids: "DownloadService" for the
 * ongoing queue notification and "DownloadState" for the completed, failed and time-limit notices.
 * Each method builds a notification with NotificationCompat. Its content intent comes from
 * PendingIntentFactory: the queue intent with 0L, or the history intent with the item id. It posts
 * the notification through the NotificationManager and does nothing when that service is
 * unavailable. The completed, failed and timeout paths first ask canPostNotifications, and on
 * refusal log a Diagnostics breadcrumb instead of posting. NotificationChannels registers the
 * channels under the same id strings.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.hwkrbbt.downloadall.R;

import java.util.List;

import app.diagnostics.Diagnostics;
import app.download2.FailureReason;
import app.download2.QueueItem;
import app.intent.PendingIntentFactory;
import app.ui.ErrorReasonKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadNotifier {
  private final Context context;

  /**
   * Returns false as soon as any check fails: there is no NotificationManager, the user has turned
   * notifications off for the app, or, on TIRAMISU (API 33) and later, the POST_NOTIFICATIONS
   * runtime permission is not granted. Below API 33 only the first two checks apply.
   */
  private final boolean canPostNotifications() {
    NotificationManager nm =
        ContextCompat.getSystemService(context, NotificationManager.class);
    if (nm == null) return false;
    if (!nm.areNotificationsEnabled()) return false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      int permission =
          ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS");
      // Any result other than PERMISSION_GRANTED means denied.
      if (permission != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public DownloadNotifier(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  /**
   * Only builds the notification and does not post it. setOngoing keeps the user from swiping it
   * away. It shows the initial text resource rather than a list of titles.
   */
  public Notification buildForegroundNotification() {
    Notification n =
        new NotificationCompat.Builder(context, "DownloadService")
            .setContentTitle(context.getString(R.string.notification_foregroundService_title))
            .setContentText(context.getString(R.string.notification_foregroundService_text_initial))
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(new PendingIntentFactory(context).queuePendingIntent(0L))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();
    Intrinsics.checkNotNullExpressionValue(n, "build(...)");
    return n;
  }

  /**
   * itemTitles are joined with ", " and no item limit (-1), so ["a", "b"] gives "a, b" and an
   * empty list gives an empty string; the result fills the text resource. Every call posts under
   * the same fixed id -10234032, so it replaces the previous queue notification instead of adding
   * one. setOnlyAlertOnce keeps those updates from alerting again.
   */
  public void showQueuedNotification(List itemTitles) {
    Intrinsics.checkNotNullParameter(itemTitles, "itemTitles");
    String joined =
        CollectionsKt.joinToString(itemTitles, ", ", "", "", -1, "...", null);
    Notification n =
        new NotificationCompat.Builder(context, "DownloadService")
            .setContentTitle(context.getString(R.string.notification_foregroundService_title))
            .setContentText(context.getString(R.string.notification_foregroundService_text, joined))
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(new PendingIntentFactory(context).queuePendingIntent(0L))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();
    Intrinsics.checkNotNullExpressionValue(n, "build(...)");
    NotificationManager nm =
        ContextCompat.getSystemService(
            context, NotificationManager.class);
    if (nm != null) nm.notify(-10234032, n);
  }

  /**
   * The notification id is the item id cast to int, so a completed and a failed notice for the
   * same item use the same slot and replace each other. Tapping removes it through auto-cancel.
   * DEFAULT_ALL asks for the default sound, vibration and lights.
   */
  public void showCompletedNotification(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    if (!canPostNotifications()) {
      Diagnostics.INSTANCE.logBreadcrumb("notifications", "Skip completed notification (not allowed)");
      return;
    }
    Notification n =
        new NotificationCompat.Builder(context, "DownloadState")
            .setContentTitle(context.getString(R.string.notification_completed_title))
            .setContentText(context.getString(R.string.notification_completed_text, item.getDisplayName()))
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(new PendingIntentFactory(context).historyPendingIntent(item.getId()))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .build();
    Intrinsics.checkNotNullExpressionValue(n, "build(...)");
    NotificationManager nm =
        ContextCompat.getSystemService(
            context, NotificationManager.class);
    if (nm != null) nm.notify((int) item.getId(), n);
  }

  /**
   * Uses the same layout and id rule as showCompletedNotification. The text combines the item's
   * display name with the text that ErrorReasonKt.reasonText produces for reason.
   */
  public void showFailedNotification(QueueItem item, final FailureReason reason) {
    Intrinsics.checkNotNullParameter(item, "item");
    Intrinsics.checkNotNullParameter(reason, "reason");
    if (!canPostNotifications()) {
      Diagnostics.INSTANCE.logBreadcrumb("notifications", "Skip failed notification (not allowed)");
      return;
    }
    Notification n =
        new NotificationCompat.Builder(context, "DownloadState")
            .setContentTitle(context.getString(R.string.notification_failed_title))
            .setContentText(
                context.getString(
                    R.string.notification_failed_text,
                    item.getDisplayName(),
                    ErrorReasonKt.reasonText(reason, context)))
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(new PendingIntentFactory(context).historyPendingIntent(item.getId()))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .build();
    Intrinsics.checkNotNullExpressionValue(n, "build(...)");
    NotificationManager nm =
        ContextCompat.getSystemService(
            context, NotificationManager.class);
    if (nm != null) nm.notify((int) item.getId(), n);
  }

  /**
   * Its fixed id -10234033 differs from the queue notification's -10234032, so it appears
   * alongside that ongoing notification instead of replacing it. With no item to point at, its
   * content intent is the queue intent with 0L.
   */
  public void showTimeoutNotification() {
    if (!canPostNotifications()) {
      Diagnostics.INSTANCE.logBreadcrumb("notifications", "Skip data-sync time limit notification (not allowed)");
      return;
    }
    Notification n =
        new NotificationCompat.Builder(context, "DownloadState")
            .setContentTitle(context.getString(R.string.notification_dataSyncTimeout_title))
            .setContentText(context.getString(R.string.notification_dataSyncTimeout_text))
            .setSmallIcon(R.drawable.ic_notification_24dp)
            .setContentIntent(new PendingIntentFactory(context).queuePendingIntent(0L))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();
    Intrinsics.checkNotNullExpressionValue(n, "build(...)");
    NotificationManager nm =
        ContextCompat.getSystemService(
            context, NotificationManager.class);
    if (nm != null) nm.notify(-10234033, n);
  }

  public static final class Companion {
    private Companion() {}

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  public static final Companion Companion = new Companion(null);
}
