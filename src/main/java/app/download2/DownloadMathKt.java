/*
 * Null-tolerant arithmetic on byte counts: a null input yields null rather than throwing.
 */
package app.download2;

import androidx.annotation.Nullable;

public abstract class DownloadMathKt {
    @Nullable
    public static final Long byteDifference(@Nullable Long bytes, @Nullable Long otherBytes) {
        if (bytes == null || otherBytes == null) {
            return null;
        }
        return Long.valueOf(bytes - otherBytes);
    }

    public static final TimeInterval estimateDuration(Long bytes, DataSpeed dataSpeed) {
        if (bytes == null || dataSpeed == null) {
            return null;
        }
        long bytesPerSecond = dataSpeed.getBytesPerSecond();
        boolean hasSpeed = false;
        if (bytesPerSecond > 0) {
            hasSpeed = true;
        }
        // Seconds are bytes divided by speed as a double, e.g. 1000 bytes at 250 bytes per second
        // gives 4.0. A speed of zero or below gives null instead of dividing.
        return !hasSpeed ? null : TimeInterval.boxImpl(TimeInterval.constructorImpl((double) bytes.longValue() / dataSpeed.getBytesPerSecond()));
    }
}
