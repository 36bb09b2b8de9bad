/*
 * Sends addSuppressed to the platform Throwable method when the Android SDK level is at least 19,
 * and otherwise to the inherited fallback. The level is read once by reflection when the nested
 * holder class is initialised. A missing level, as on a plain JVM where the Build class cannot be
 * found, counts as new enough.
 */
package app.errors;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;

public abstract class SuppressedExceptions extends PlatformImplementations {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }

    }

    private boolean isSdkAtLeast(int sdkInt) {
        Integer n = SdkVersion.sdkInt;
        // A null level means it is unknown and is treated as supported. For example, 18 gives
        // false and uses super, while 19 or null gives true.
        return (n == null || n >= sdkInt);
    }

    private static final class SdkVersion {
        // Android SDK level read via reflection; null when unavailable or not positive
        public static final Integer sdkInt = readSdkVersion();

        private static Integer readSdkVersion() {
            Integer value;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = versionClass.getField("SDK_INT");
                Object raw = sdkIntField.get(null);
                value = (raw instanceof Integer) ? (Integer) raw : null;
            } catch (Throwable th) {
                value = null;
            }
            // Zero and negative readings are turned into null, so they also count as new enough.
            return (value != null && value > 0) ? value : null;
        }

        public static final SdkVersion INSTANCE = new SdkVersion();
    }
}
