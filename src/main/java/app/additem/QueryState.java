/*
 * Closed set of dialog states. InputUrl has an optional prefill URL, QueryUrl means a query is
 * running, SaveItem carries URL, filename and an optional size, QueryError carries a message, and
 * the singleton Idle means the flow is done. The data subtypes compare by field values, and Idle
 * is compared by its single INSTANCE. Renderers switch on the subtype with instanceof.
 */
package app.additem;

import app.download2.DownloadUrl;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class QueryState {
    /**
     * The parameter is unused, and every subtype passes null.
     */
    public QueryState(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public static final class InputUrl extends QueryState {
        private final DownloadUrl url;

        public InputUrl(DownloadUrl downloadUrl) {
            super(null);
            this.url = downloadUrl;
        }

        public final DownloadUrl getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof InputUrl)) {
                return false;
            }
            InputUrl inputUrl = (InputUrl) object;
            return (Objects.equals(this.url, inputUrl.url)) && (true);
        }

        public int hashCode() {
            DownloadUrl downloadUrl = this.url;
            // The URL may be null, which hashes to 0 and matches what equals allows.
            return downloadUrl == null ? 0 : downloadUrl.hashCode();
        }

        public String toString() {
            return "InputUrl(url=" + this.url + ")";
        }
    }

    public static final class Idle extends QueryState {
        /**
         * The only instance, so comparisons are by identity.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class SaveItem extends QueryState {
        private final DownloadUrl url;
        private final String filename;
        /**
         * May be null; equals and hashCode both allow that.
         */
        private final Long size;

        public SaveItem(DownloadUrl url, String filename, Long size) {
            super(null);
            this.url = url;
            this.filename = filename;
            this.size = size;
        }

        public final String getFilename() {
            return this.filename;
        }

        public final Long getSize() {
            return this.size;
        }

        public final DownloadUrl getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof SaveItem)) {
                return false;
            }
            SaveItem saveItem = (SaveItem) object;
            return (!Objects.equals(this.url, saveItem.url) || !Objects.equals(this.filename, saveItem.filename) || !Objects.equals(this.size, saveItem.size)) ? false : true;
        }

        @Override
        public int hashCode() {
            // Only size is null-checked, so hashCode needs non-null url and filename. With size
            // 1024L the last step adds 1024, since Long.hashCode of a small value is the value
            // itself.
            int result = this.url.hashCode();
            result = 31 * result + this.filename.hashCode();
            Long size = this.size;
            result = 31 * result + (size == null ? 0 : size.hashCode());
            return result;
        }

        public String toString() {
            var url = this.url;
            var filename = this.filename;
            var size = this.size;
            return ("SaveItem(" + "url=" + url + ", filename=" + filename + ", size=" + size + ")");
        }
    }

    public static final class QueryError extends QueryState {
        private final String error;

        public QueryError(String error) {
            super(null);
            this.error = error;
        }

        public final String getError() {
            return this.error;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof QueryError)) {
                return false;
            }
            QueryError queryError = (QueryError) object;
            return (!Objects.equals(this.error, queryError.error)) ? false : (true);
        }

        @Override
        public int hashCode() {
            // Needs a non-null error string.
            int result = this.error.hashCode();
            return result;
        }

        public String toString() {
            var error = this.error;
            return ("QueryError(" + "error=" + error + ")");
        }
    }

    public static final class QueryUrl extends QueryState {
        private final DownloadUrl url;

        public QueryUrl(DownloadUrl downloadUrl) {
            super(null);
            this.url = downloadUrl;
        }

        public final DownloadUrl getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof QueryUrl)) {
                return false;
            }
            QueryUrl queryUrl = (QueryUrl) object;
            return (Objects.equals(this.url, queryUrl.url)) ? (true) : false;
        }

        @Override
        public int hashCode() {
            // Needs a non-null URL, unlike InputUrl.
            int result = this.url.hashCode();
            return result;
        }

        public String toString() {
            var url = this.url;
            return ("QueryUrl(" + "url=" + url + ")");
        }
    }
}
