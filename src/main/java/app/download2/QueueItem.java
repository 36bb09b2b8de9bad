/*
 * Holds the mutable state of one queued download: its URL, destination and temporary files,
 * progress, entity tag, retry flag, sort order and request headers. The constructor checks the
 * required references and, when filename is empty, replaces it with the destination file's name.
 * Setters then update progress, size, entity tag, ordering, retry flag and media store id. equals,
 * hashCode and toString cover the fifteen constructor fields, so their results change as those
 * fields change. The masked constructor supplies defaults for chosen arguments before it
 * delegates.
 */
package app.download2;

import java.io.File;

import androidx.annotation.Nullable;

import download2.DownloadUpdate;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A download queue item.
 *
 */
public final class QueueItem {
    private String contentType;
    private String cookies;
    private String referer;
    private File destinationFile;
    private long downloaded;
    private String entityTag;
    private String filename;
    private final long id;
    /**
     * lastUpdate and checksum are not constructor arguments. They are left out of equals, hashCode
     * and toString, so items that differ only there are equal.
     */
    private DownloadUpdate lastUpdate;
    private Long mediaStoreId;
    private boolean retryLater;
    private String checksum;
    private Long size;
    private double sortOrder;
    private final File temporaryFile;
    private final DownloadUrl url;
    private String userAgent;

    /**
     * url, filename, destinationFile and temporaryFile must be non-null; size, entityTag,
     * mediaStoreId and the header fields may be null.
     */
    public QueueItem(long id, DownloadUrl url, String filename, Long size, long downloaded, String entityTag, boolean retryLater, double sortOrder, File destinationFile, File temporaryFile, Long mediaStoreId, String contentType, String userAgent, String cookies, String referer) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(filename, "filename");
        Intrinsics.checkNotNullParameter(destinationFile, "destinationFile");
        Intrinsics.checkNotNullParameter(temporaryFile, "temporaryFile");
        this.id = id;
        this.url = url;
        this.filename = filename;
        this.size = size;
        this.downloaded = downloaded;
        this.entityTag = entityTag;
        this.retryLater = retryLater;
        this.sortOrder = sortOrder;
        this.destinationFile = destinationFile;
        this.temporaryFile = temporaryFile;
        this.mediaStoreId = mediaStoreId;
        this.contentType = contentType;
        this.userAgent = userAgent;
        this.cookies = cookies;
        this.referer = referer;
        // Runs after every field is assigned, so destinationFile is already set: an empty filename
        // with destination /dl/movie.mp4 becomes "movie.mp4". A non-empty filename is kept as
        // given.
        if (filename.length() == 0) {
            String name = this.destinationFile.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            this.filename = name;
        }
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getCookies() {
        return this.cookies;
    }

    public final File getDestinationFile() {
        return this.destinationFile;
    }

    public final long getDownloaded() {
        return this.downloaded;
    }

    public final String getEntityTag() {
        return this.entityTag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QueueItem)) {
            return false;
        }
        QueueItem item = (QueueItem) other;
        // Compares every constructor field, so an item whose downloaded, size, entityTag,
        // retryLater, sortOrder or mediaStoreId has been changed through a setter no longer equals
        // a copy taken before the change.
        return this.id == item.id
                && Intrinsics.areEqual(this.url, item.url)
                && Intrinsics.areEqual(this.filename, item.filename)
                && Intrinsics.areEqual(this.size, item.size)
                && this.downloaded == item.downloaded
                && Intrinsics.areEqual(this.entityTag, item.entityTag)
                && this.retryLater == item.retryLater
                && Double.compare(this.sortOrder, item.sortOrder) == 0
                && Intrinsics.areEqual(this.destinationFile, item.destinationFile)
                && Intrinsics.areEqual(this.temporaryFile, item.temporaryFile)
                && Intrinsics.areEqual(this.mediaStoreId, item.mediaStoreId)
                && Intrinsics.areEqual(this.contentType, item.contentType)
                && Intrinsics.areEqual(this.userAgent, item.userAgent)
                && Intrinsics.areEqual(this.cookies, item.cookies)
                && Intrinsics.areEqual(this.referer, item.referer);
    }

    public final String getFilename() {
        return this.filename;
    }

    public final long getId() {
        return this.id;
    }

    public final DownloadUpdate getLastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals uses, with a multiplier of 31 and null fields counting
        // as 0. Because mutable fields take part, changing one after the item is put in a hash
        // set, or used as a map key, leaves it filed under its old hash.
        int result = Long.hashCode(this.id);
        result = 31 * result + this.url.hashCode();
        result = 31 * result + this.filename.hashCode();
        result = 31 * result + (this.size == null ? 0 : this.size.hashCode());
        result = 31 * result + Long.hashCode(this.downloaded);
        result = 31 * result + (this.entityTag == null ? 0 : this.entityTag.hashCode());
        result = 31 * result + Boolean.hashCode(this.retryLater);
        // Double.hashCode agrees with the Double.compare test in equals: NaN equals NaN, while 0.0
        // and -0.0 differ and hash differently.
        result = 31 * result + Double.hashCode(this.sortOrder);
        result = 31 * result + this.destinationFile.hashCode();
        result = 31 * result + this.temporaryFile.hashCode();
        result = 31 * result + (this.mediaStoreId == null ? 0 : this.mediaStoreId.hashCode());
        result = 31 * result + (this.contentType == null ? 0 : this.contentType.hashCode());
        result = 31 * result + (this.userAgent == null ? 0 : this.userAgent.hashCode());
        result = 31 * result + (this.cookies == null ? 0 : this.cookies.hashCode());
        result = 31 * result + (this.referer == null ? 0 : this.referer.hashCode());
        return result;
    }

    public final Long getMediaStoreId() {
        return this.mediaStoreId;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final boolean isRetryLater() {
        return this.retryLater;
    }

    @Nullable
    public final String getChecksum() {
        return this.checksum;
    }

    @Nullable
    public final Long getSize() {
        return this.size;
    }

    public final double getSortOrder() {
        return this.sortOrder;
    }

    public final File getTemporaryFile() {
        return this.temporaryFile;
    }

    /**
     * Returns the same value as getFilename, which already holds the destination file's name when
     * an empty filename was given.
     */
    public final String getDisplayName() {
        return this.filename;
    }

    public final DownloadUrl getUrl() {
        return this.url;
    }

    @Nullable
    public final String getUserAgent() {
        return this.userAgent;
    }

    /**
     * Changes progress in place, and equals and hashCode follow the new value.
     */
    public final void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public final void setEntityTag(String entityTag) {
        this.entityTag = entityTag;
    }

    @Override
    public String toString() {
        // retryLater is printed under the key retry_later.
        return "QueueItem(id=" + this.id + ", url=" + this.url + ", filename=" + this.filename
                + ", size=" + this.size + ", downloaded=" + this.downloaded
                + ", entityTag=" + this.entityTag + ", retry_later=" + this.retryLater
                + ", sortOrder=" + this.sortOrder + ", destinationFile=" + this.destinationFile
                + ", temporaryFile=" + this.temporaryFile + ", mediaStoreId=" + this.mediaStoreId
                + ", contentType=" + this.contentType + ", userAgent=" + this.userAgent
                + ", cookies=" + this.cookies + ", referer=" + this.referer + ")";
    }

    public final void setLastUpdate(DownloadUpdate downloadUpdate) {
        this.lastUpdate = downloadUpdate;
    }

    public final void setMediaStoreId(Long mediaStoreId) {
        this.mediaStoreId = mediaStoreId;
    }

    public final void setRetryLater(boolean retryLater) {
        this.retryLater = retryLater;
    }

    /**
     * The checksum is null after construction until this setter is called.
     */
    public final void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public final void setSize(Long size) {
        this.size = size;
    }

    public final void setSortOrder(double sortOrder) {
        this.sortOrder = sortOrder;
    }

    public QueueItem(long id, DownloadUrl url, String filename, Long size, long downloaded, String entityTag, boolean retryLater, double sortOrder, File destinationFile, File temporaryFile, Long mediaStoreId, String contentType, String userAgent, String cookies, String referer, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bits follow parameter positions, with bit 1 << i for parameter i. Bit 1 zeroes id,
        // 16 zeroes downloaded, 32 clears entityTag, 64 sets retryLater to false and 128 zeroes
        // sortOrder. Bits 1024 through 16384 clear mediaStoreId, contentType, userAgent, cookies
        // and referer. url, filename, size and the two files have no bit and pass through.
        // Example: mask 48 gives downloaded 0 and a null entityTag. The marker is ignored.
        this((defaultsMask & 1) != 0 ? 0L : id, url, filename, size, (defaultsMask & 16) != 0 ? 0L : downloaded, (defaultsMask & 32) != 0 ? null : entityTag, (defaultsMask & 64) != 0 ? false : retryLater, (defaultsMask & 128) != 0 ? 0.0d : sortOrder, destinationFile, temporaryFile, (defaultsMask & 1024) != 0 ? null : mediaStoreId, (defaultsMask & 2048) != 0 ? null : contentType, (defaultsMask & 4096) != 0 ? null : userAgent, (defaultsMask & 8192) != 0 ? null : cookies, (defaultsMask & 16384) != 0 ? null : referer);
    }
}
