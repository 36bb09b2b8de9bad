/*
 * Holds a bytes-per-second count as an immutable value. The static Impl helpers act on the raw
 * long so that code holding an unboxed value can compare, hash and print it. The instance methods
 * delegate to those helpers with the stored field, which keeps both paths giving the same results.
 */
package app.download2;

/**
 * Represents a data speed in bytes per second.
 *
 * Eg: 100 bytes/s
 */
public final class DataSpeed {
    private final long bytesPerSecond;

    private DataSpeed(long value) {
        this.bytesPerSecond = value;
    }

    public static final DataSpeed boxImpl(long value) {
        return new DataSpeed(value);
    }

    public static long constructorImpl(long value) {
        return value;
    }

    public static boolean equalsImpl(long value, Object obj) {
        return (obj instanceof DataSpeed) && value == ((DataSpeed) obj).getBytesPerSecond();
    }

    public static int hashCodeImpl(long value) {
        return Long.hashCode(value);
    }

    public static String toStringImpl(long value) {
        return "DataSpeed(bytesPerSecond=" + value + ')';
    }

    public boolean equals(Object obj) {
        return equalsImpl(this.bytesPerSecond, obj);
    }

    public final long getBytesPerSecond() {
        return this.bytesPerSecond;
    }

    public int hashCode() {
        return hashCodeImpl(this.bytesPerSecond);
    }

    public String toString() {
        return toStringImpl(this.bytesPerSecond);
    }
}
