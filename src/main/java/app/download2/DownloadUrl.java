package app.download2;

import aa.q_2;

import kotlin.jvm.internal.Intrinsics;

import rb.t_2;

public final class DownloadUrl {
    /**
     * Every accessor delegates to this wrapped t_2 value.
     */
    private final t_2 url;

    public DownloadUrl(t_2 rawUrl) {
        Intrinsics.checkNotNullParameter(rawUrl, "rawUrl");
        this.url = rawUrl;
    }

    public final String getHost() {
        return this.url.h();
    }

    public final String getPath() {
        return q_2.d0(this.url.l(), "/", null, null, 0, null, null, 62, null);
    }

    public final String getQueryParameter(String param) {
        Intrinsics.checkNotNullParameter(param, "param");
        return this.url.o(param);
    }

    public final t_2 getHttpUrl() {
        return this.url;
    }

    public String toString() {
        // Returns the wrapped value's string directly, with no "DownloadUrl(" wrapper, unlike the
        // other value types here.
        return this.url.toString();
    }
}
