/*
 * Holds a duration in seconds as an immutable double value. Static Impl helpers act on the raw
 * double, and the instance methods delegate to them.
 */
package app.download2;

/**
 * Represents a time interval in seconds.
 *
 * Eg: 10 seconds.
 */
public final class TimeInterval {
    private final double seconds;

    private TimeInterval(double value) {
        this.seconds = value;
    }

    public static final TimeInterval boxImpl(double value) {
        return new TimeInterval(value);
    }

    public static double constructorImpl(double value) {
        return value;
    }

    public static boolean equalsImpl(double value, Object obj) {
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, which agrees with
        // Double.hashCode.
        return (obj instanceof TimeInterval) && Double.compare(value, ((TimeInterval) obj).getSeconds()) == 0;
    }

    /**
     * Takes the raw seconds value, not an instance; Kotlin's roundToLong throws
     * IllegalArgumentException for a NaN input.
     */
    public static final long toMillis(double seconds) {
        // For example, 1.5 seconds passes 1500.0 to MathKt.roundToLong, which produces the long result.
        return kotlin.math.MathKt.roundToLong(1000 * seconds);
    }

    public static int hashCodeImpl(double value) {
        return Double.hashCode(value);
    }

    public static String toStringImpl(double value) {
        return "TimeInterval(seconds=" + value + ')';
    }

    public boolean equals(Object obj) {
        return equalsImpl(this.seconds, obj);
    }

    public final double getSeconds() {
        return this.seconds;
    }

    public int hashCode() {
        return hashCodeImpl(this.seconds);
    }

    public String toString() {
        return toStringImpl(this.seconds);
    }
}
