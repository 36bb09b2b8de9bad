/*
 * Converts FailureReason values to and from their text labels, turning null into null in both
 * directions.
 */
package converters;

import app.download2.FailureReason;

public final class FailureReasonConverter {
    /**
     * INSTANCE holds no state; both conversion methods are static.
     */
    public static final FailureReasonConverter INSTANCE = new FailureReasonConverter();

    private FailureReasonConverter(){}

    public static final FailureReason parse(String str){
        if(str != null){
            return FailureReason.lookup.fromLabel(str);
        }else{
            return null;
        }
    }

    public static final String format(FailureReason reason){
        if(reason != null){
            return reason.getLabel();
        }else{
            return null;
        }
    }
}
