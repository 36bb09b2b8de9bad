package converters;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

public final class PathConverter {
    public static final PathConverter INSTANCE = new PathConverter();

    private PathConverter(){}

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
