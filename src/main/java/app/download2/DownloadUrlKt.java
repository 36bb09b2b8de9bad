package app.download2;

import kotlin.jvm.internal.Intrinsics;

import rb.t_2;

public abstract class DownloadUrlKt {
    public static final DownloadUrl toDownloadUrl(String rawUrl) {
        Intrinsics.checkNotNullParameter(rawUrl, "<this>");
        t_2 httpUrl = t_2.k.f(rawUrl);
        // Returns null rather than throwing when t_2.k.f gives no value for rawUrl.
        if (httpUrl == null) {
            return null;
        }
        return new DownloadUrl(httpUrl);
    }
}
