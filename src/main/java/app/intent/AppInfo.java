/*
 * Builds a short text summary of the app version, the Android release and SDK level, and the
 * device brand, model and product.
 */
package app.intent;

import android.os.Build;

import kotlin.text.StringsKt;

public abstract class AppInfo {
    public static final String getDeviceInfo() {
        return buildDeviceInfo();
    }

    private static final String buildDeviceInfo() {
        // trimIndent drops the blank first and last lines and the shared four-space indent,
        // leaving three unindented lines.
        return StringsKt.trimIndent(
                "\n" +
                "    App Version: 3.5.0\n" +
                "    Android Version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n" +
                "    Device: " + Build.BRAND + " " + Build.MODEL + " (" + Build.PRODUCT + ")\n" +
                "    ");
    }
}
