/*
 * Holds the outcome of a URL query: the URL answered, the URL first asked for, and the content
 * length, type, disposition and location values. Equality, hashing and toString cover all six
 * fields, while the file name is worked out anew on each getFilename call.
 */
package download;

import kotlin.jvm.internal.Intrinsics;

import app.download2.DownloadUrl;

public final class UrlQueryResult {
    private final DownloadUrl url;
    private final DownloadUrl originalUrl;
    /**
     * These four may be null; the constructor checks only the two URLs.
     */
    private final Long contentLength;
    private final String contentType;
    private final String contentDisposition;
    private final String contentLocation;

    public final Long getContentLength() {
        return contentLength;
    }

    public final String getFilename() {
        // Each call builds a new FilenameResolver, so its pattern is compiled again whenever a
        // disposition value is present; the name is drawn from url, not originalUrl.
        return new FilenameResolver()
            .resolveFilename(url.toString(), contentType, contentDisposition, contentLocation);
    }

    public final DownloadUrl getUrl() {
        return url;
    }

    public UrlQueryResult(DownloadUrl url, DownloadUrl originalUrl, Long contentLength, String contentType, String contentDisposition, String contentLocation) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(originalUrl, "originalUrl");
        this.url = url;
        this.originalUrl = originalUrl;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.contentDisposition = contentDisposition;
        this.contentLocation = contentLocation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UrlQueryResult)) return false;
        UrlQueryResult that = (UrlQueryResult)other;
        // Intrinsics.areEqual treats two nulls as equal, so results that both lack a header still
        // compare equal.
        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        if (!Intrinsics.areEqual(this.originalUrl, that.originalUrl)) return false;
        if (!Intrinsics.areEqual(this.contentLength, that.contentLength)) return false;
        if (!Intrinsics.areEqual(this.contentType, that.contentType)) return false;
        if (!Intrinsics.areEqual(this.contentDisposition, that.contentDisposition)) return false;
        return Intrinsics.areEqual(this.contentLocation, that.contentLocation);
    }

    @Override
    public int hashCode() {
        // Folds each field in as result * 31 + hash, with null counted as 0, over the same fields
        // equals compares, so equal results always hash alike.
        int result = this.url.hashCode();
        result = result * 31 + this.originalUrl.hashCode();
        result = result * 31 + (this.contentLength == null ? 0 : this.contentLength.hashCode());
        result = result * 31 + (this.contentType == null ? 0 : this.contentType.hashCode());
        result = result * 31 + (this.contentDisposition == null ? 0 : this.contentDisposition.hashCode());
        result = result * 31 + (this.contentLocation == null ? 0 : this.contentLocation.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UrlQueryResult(url=" + this.url + ", originalUrl=" + this.originalUrl + ", contentLength=" + this.contentLength + ", contentType=" + this.contentType + ", contentDisposition=" + this.contentDisposition + ", contentLocation=" + this.contentLocation + ')';
    }
}
