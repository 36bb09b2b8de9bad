/*
 * Immutable span of time stored as milliseconds, with equality and hashing on that count alone;
 * the days/hours/minutes/seconds constructor converts into it.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Duration {
    private final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }

    public Duration(int days, int hours, int minutes, int seconds) {
        // Each product is computed in long, so 30 days gives 2,592,000,000 without int overflow;
        // e.g. (1, 2, 0, 5) gives 86,400,000 + 7,200,000 + 5,000 = 93,605,000 ms.
        this(days * 86_400_000L + hours * 3600_000L + minutes * 60_000L + seconds * 1_000L);
    }

    // Default-argument form: each set bit of mask leaves the matching argument at 0
    public Duration(int days, int hours, int minutes, int seconds, int mask, DefaultConstructorMarker marker) {
        // With mask 9, days and seconds are dropped, so (3, 4, 5, 6) becomes (0, 4, 5, 0).
        this((mask & 1) != 0 ? 0 : days, (mask & 2) != 0 ? 0 : hours, (mask & 4) != 0 ? 0 : minutes, (mask & 8) != 0 ? 0 : seconds);
    }

    public final long getMillis() {
        return millis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Duration)) return false;
        Duration that = (Duration) o;
        return millis == that.millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return "Duration(millis=" + millis + ")";
    }
}
