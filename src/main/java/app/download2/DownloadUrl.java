/*
 * Immutable wrapper around an okhttp HttpUrl that exposes its host, a slash-joined path and single
 * query parameters, and prints as the full URL.
 */
package app.download2;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

public final class DownloadUrl {
    /**
     * Every accessor delegates to this wrapped HttpUrl value.
     */
    private final HttpUrl url;

    public DownloadUrl(HttpUrl rawUrl) {
        Intrinsics.checkNotNullParameter(rawUrl, "rawUrl");
        this.url = rawUrl;
    }

    public final String getHost() {
        return this.url.host();
    }

    public final String getPath() {
        // Joins the decoded path segments with "/" and no limit, so the result has no leading
        // slash: a URL path of /a/b yields "a/b".
        return CollectionsKt.joinToString(this.url.pathSegments(), "/", "", "", -1, "...", null);
    }

    public final String getQueryParameter(String param) {
        Intrinsics.checkNotNullParameter(param, "param");
        return this.url.queryParameter(param);
    }

    public final HttpUrl getHttpUrl() {
        return this.url;
    }

    public String toString() {
        return this.url.toString();
    }
}
