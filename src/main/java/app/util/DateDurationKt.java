/*
 * Subtracts a Duration's milliseconds from a Date, either a given one or the current time read
 * from Clock.Companion.
 */
package app.util;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public abstract class DateDurationKt {
    public static final Date nowMinus(Duration duration) {
        Intrinsics.checkNotNullParameter(duration, "<this>");
        return minus(Clock.Companion.now(), duration);
    }

    public static final Date minus(Date date, Duration duration) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        Intrinsics.checkNotNullParameter(duration, "duration");
        // A negative duration moves the result forward in time.
        return new Date(date.getTime() - duration.getMillis());
    }
}
