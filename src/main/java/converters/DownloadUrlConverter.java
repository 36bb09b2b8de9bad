/*
 * Converts between DownloadUrl and the text stored in a column; null passes through both ways.
 */
package converters;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

public final class DownloadUrlConverter {
    public static final DownloadUrlConverter INSTANCE = new DownloadUrlConverter();

    private DownloadUrlConverter(){}

    public static final String toText(DownloadUrl downloadUrl){
        if(downloadUrl != null){
            return downloadUrl.toString();
        }else{
            return null;
        }
    }

    public static final DownloadUrl fromText(String string){
        if(string != null){
            return DownloadUrlKt.toDownloadUrl(string);
        }else{
            return null;
        }
    }
}
