/*
 * Converts between Date and the Long millisecond count stored in a row.
 */
package converters;

import java.util.Date;

public final class TimestampConverter {
    public static final TimestampConverter INSTANCE = new TimestampConverter();

    private TimestampConverter(){}

    /**
     * Rows store the time in milliseconds since the epoch; null maps to null both ways.
     */
    public static final Date parse(Long millis){
        if(millis != null){
            // Unboxes the count, e.g. 1000 gives one second after the epoch.
            return new Date(millis);
        }else{
            return null;
        }
    }

    public static final Long format(Date date){
        if(date != null){
            // Date keeps exactly milliseconds, so a round trip returns the same count.
            return date.getTime();
        }else{
            return null;
        }
    }
}
