/*
 * Immutable record of a download that ended, with its status, optional failure reason, size,
 * checksum, source URL, file and creation time. Status, title and creation date are required and
 * are checked at construction; the other reference fields may be null. The status is a nested enum
 * whose labels map back to constants through DownloadStatus.lookup. equals and hashCode cover all
 * ten fields, and the masked constructor fills defaults for selected arguments before it delegates
 * to the full one.
 */
package app.download2;

import java.io.File;
import java.util.Date;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    private final Date creationDate;
    private final FailureReason failureReason;
    private final File file;
    private final long id;
    private Long mediaStoreId;
    private final String sha256;
    private final Long size;
    private final DownloadUrl sourceUrl;
    private final DownloadStatus status;
    private final String title;

    /**
     * Each label equals its constant's name, so fromLabel accepts exactly "Completed", "Cancelled"
     * or "Failed".
     */
    public enum DownloadStatus {
        Completed("Completed"),
        Cancelled("Cancelled"),
        Failed("Failed");

        private static final kotlin.enums.EnumEntries<DownloadStatus> entries;
        public static final DownloadStatusLookup lookup;
        private final String label;
        static {
            entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
            lookup = new DownloadStatusLookup(null);
        }

        DownloadStatus(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }

        public static final class DownloadStatusLookup {
            public DownloadStatusLookup(DefaultConstructorMarker marker) {
                this();
            }

            @Nullable
            public final DownloadStatus fromLabel(String rawValue) {
                // Scans in declaration order; any other string, including null or a different
                // case, yields null.
                for (DownloadStatus next : DownloadStatus.values()) {
                    if (Intrinsics.areEqual(next.getLabel(), rawValue)) {
                        return next;
                    }
                }
                return null;
            }

            private DownloadStatusLookup() {
            }
        }
    }

    /**
     * Fails fast when status, title or creationDate is null; no other argument is validated.
     */
    public HistoryItem(long id, DownloadStatus status, String title, Long size, FailureReason failureReason, Date creationDate, DownloadUrl sourceUrl, String sha256, File file, Long mediaStoreId) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        this.id = id;
        this.status = status;
        this.title = title;
        this.size = size;
        this.failureReason = failureReason;
        this.creationDate = creationDate;
        this.sourceUrl = sourceUrl;
        this.sha256 = sha256;
        this.file = file;
        this.mediaStoreId = mediaStoreId;
    }

    public final Date getCreationDate() {
        return this.creationDate;
    }

    @Nullable
    public final FailureReason getFailureReason() {
        return this.failureReason;
    }

    public final File getFile() {
        return this.file;
    }

    public final long getId() {
        return this.id;
    }

    @Nullable
    public final Long getMediaStoreId() {
        return this.mediaStoreId;
    }

    @Nullable
    public final String getSha256() {
        return this.sha256;
    }

    @Nullable
    public final Long getSize() {
        return this.size;
    }

    @Nullable
    public final DownloadUrl getSourceUrl() {
        return this.sourceUrl;
    }

    public final DownloadStatus getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryItem)) {
            return false;
        }
        HistoryItem item = (HistoryItem) other;
        // Enums are compared by identity and every other field with null-aware equality, so two
        // items match only when all ten fields match, including the nullable mediaStoreId.
        return this.id == item.id
                && this.status == item.status
                && Intrinsics.areEqual(this.title, item.title)
                && Intrinsics.areEqual(this.size, item.size)
                && this.failureReason == item.failureReason
                && Intrinsics.areEqual(this.creationDate, item.creationDate)
                && Intrinsics.areEqual(this.sourceUrl, item.sourceUrl)
                && Intrinsics.areEqual(this.sha256, item.sha256)
                && Intrinsics.areEqual(this.file, item.file)
                && Intrinsics.areEqual(this.mediaStoreId, item.mediaStoreId);
    }

    @Override
    public int hashCode() {
        // Folds the same ten fields that equals uses, with a multiplier of 31; each null field
        // contributes 0, so equal items hash alike.
        int result = Long.hashCode(this.id);
        result = 31 * result + this.status.hashCode();
        result = 31 * result + this.title.hashCode();
        result = 31 * result + (this.size == null ? 0 : this.size.hashCode());
        result = 31 * result + (this.failureReason == null ? 0 : this.failureReason.hashCode());
        result = 31 * result + this.creationDate.hashCode();
        result = 31 * result + (this.sourceUrl == null ? 0 : this.sourceUrl.hashCode());
        result = 31 * result + (this.sha256 == null ? 0 : this.sha256.hashCode());
        result = 31 * result + (this.file == null ? 0 : this.file.hashCode());
        result = 31 * result + (this.mediaStoreId == null ? 0 : this.mediaStoreId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HistoryItem(id=" + this.id + ", status=" + this.status + ", title=" + this.title
                + ", size=" + this.size + ", failureReason=" + this.failureReason
                + ", creationDate=" + this.creationDate + ", sourceUrl=" + this.sourceUrl
                + ", sha256=" + this.sha256 + ", file=" + this.file
                + ", mediaStoreId=" + this.mediaStoreId + ")";
    }

    /**
     * Each mask bit stands for one parameter position, with bit 1 << i for parameter i. Bit 1 sets
     * id to 0, 16 clears failureReason, 32 substitutes the current time for creationDate, 64
     * clears sourceUrl and 128 clears sha256. Parameters without a bit, such as size, file and
     * mediaStoreId, pass through unchanged. Example: mask 48 gives a null failure reason and a
     * creation time of now. The marker argument is ignored.
     */
    public HistoryItem(long id, DownloadStatus downloadStatus, String title, Long size, FailureReason failureReason, Date date, DownloadUrl downloadUrl, String sha256, File file, Long mediaStoreId, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 0L : id, downloadStatus, title, size, (defaultsMask & 16) != 0 ? null : failureReason, (defaultsMask & 32) != 0 ? new Date() : date, (defaultsMask & 64) != 0 ? null : downloadUrl, (defaultsMask & 128) != 0 ? null : sha256, file, mediaStoreId);
    }
}
