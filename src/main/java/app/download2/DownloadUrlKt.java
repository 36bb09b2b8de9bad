package app.download2;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

public abstract class DownloadUrlKt {
    public static final DownloadUrl toDownloadUrl(String rawUrl) {
        Intrinsics.checkNotNullParameter(rawUrl, "<this>");
        HttpUrl httpUrl = HttpUrl.parse(rawUrl);
        // Returns null rather than throwing when HttpUrl.parse gives no value for rawUrl.
        if (httpUrl == null) {
            return null;
        }
        return new DownloadUrl(httpUrl);
    }
}
