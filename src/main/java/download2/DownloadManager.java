/*
 * A holder built from the queue repository and the progress holder; its constructor keeps neither
 * argument.
 */
package download2;

import app.queue2.QueueRepository;

/**
 * What AppModule.provideDownloadManager hands out, built from the queue repository and the progress holder;
 * no caller uses more of it than its construction.
 */
public final class DownloadManager {
    public DownloadManager(QueueRepository repository, ProgressHolder progressHolder) {
    }
}
