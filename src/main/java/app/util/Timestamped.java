/*
 * Immutable pairing of any value, possibly null, with a millisecond timestamp; equality, hashing
 * and toString all use both fields.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Timestamped {

    public Timestamped(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    // Default-argument form: bit 2 of mask stamps the current time instead of the given one
    public Timestamped(Object value, long timestamp, int mask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored and value is always kept as passed, e.g. mask 3 still stores
        // value, with the current time.
        this(value, (mask & 2) != 0 ? TimeUtilsKt.currentTimeMillis() : timestamp);
    }

    private final Object value;
    private final long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Timestamped)) return false;
        Timestamped that = (Timestamped) o;
        if (!Intrinsics.areEqual(value, that.value)) return false;
        if (timestamp != that.timestamp) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Value hash times 31 plus the timestamp hash, with a null value counting as 0, consistent
        // with equals treating two nulls as equal.
        return (value == null ? 0 : value.hashCode()) * 31 + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return "Timestamped(value=" + value + ", timestamp=" + timestamp + ")";
    }
}
