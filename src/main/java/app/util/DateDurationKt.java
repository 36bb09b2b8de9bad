package app.util;

import java.util.Date;

import oa.s_2;

public abstract class DateDurationKt {
    /**
     * Reads the clock once. A negative duration gives a time in the future.
     */
    public static final Date nowMinus(Duration duration) {
        s_2.e(duration, "<this>");
        return minus(Clock.instance.now(), duration);
    }

    /**
     * Returns a new Date and leaves date unchanged.
     */
    public static final Date minus(Date date, Duration duration) {
        s_2.e(date, "<this>");
        s_2.e(duration, "duration");
        return new Date(date.getTime() - duration.getMillis());
    }
}
