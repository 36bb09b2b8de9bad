/*
 * Millisecond time helpers: the current epoch time, and subtracting a seconds count converted by
 * TimeInterval.toMillis.
 */
package app.util;

import java.util.Date;

import app.download2.TimeInterval;

public abstract class TimeUtilsKt {
    public static final long minusSeconds(long start, double seconds) {
        return start - TimeInterval.toMillis(seconds);
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }
}
