/*
 * Plain mutable record of one download: title, URL, tag, file path, byte counts and modification
 * time.
 */
package app.download.model;

public interface DownloadModels {
    class DownloadItem {
        public String title;
        public String url;
        public Object tag;
        public String path;
        public long totalBytes;
        public long downloadedBytes;
        public long lastModified;
    }
}
