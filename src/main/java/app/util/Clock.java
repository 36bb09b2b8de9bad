/*
 * Supplies the current time as a new Date, and a shared epoch Date, through the single Companion
 * instance.
 */
package app.util;

import java.util.Date;

public final class Clock {
    private Clock() {}

    private static final Date epoch = new Date(0);
    public final Date getEpoch() { return epoch; }

    public static final Clock Companion = new Clock();

    public final Date now() { return new Date(); }
}
