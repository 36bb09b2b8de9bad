package app.notification;

import androidx.core.app.NotificationCompat;

/** AndroidX NotificationCompat (its Builder) under the name the notify code uses. */
public final class Notifications extends NotificationCompat {
  private Notifications() {}
}
