package download3;

import android.content.Context;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

public abstract class WakeLocks {
    public static final PowerManager.WakeLock newWakeLock(Context context) {
        return WakeLocks.createWakeLock(context);
    }

    private static final PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = ContextCompat.getSystemService(context, PowerManager.class);
        if (powerManager == null) {
            throw new IllegalStateException("PowerManager not available");
        }
        // A partial wake lock keeps the CPU running while the screen may turn off. The tag names
        // this lock in system diagnostics.
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.downloadall:DownloadServiceWakeLock");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newWakeLock, "newWakeLock(...)");
        return newWakeLock;
    }
}
