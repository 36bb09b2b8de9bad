/*
 * Converts HistoryItem.DownloadStatus values to and from their text labels, with null in either
 * direction giving null.
 */
package converters;

import app.download2.HistoryItem;

public final class StatusConverter {
    public static final StatusConverter INSTANCE = new StatusConverter();

    private StatusConverter(){

    }

    public static final HistoryItem.DownloadStatus parse(String value){
        if(value != null){
            // parse reverses format by looking up the status from the label that getLabel
            // produced.
            return HistoryItem.DownloadStatus.lookup.fromLabel(value);
        }else{
            return null;
        }
    }

    public static final String format(HistoryItem.DownloadStatus status){
        if(status != null){
            return status.getLabel();
        }else{
            return null;
        }
    }
}
