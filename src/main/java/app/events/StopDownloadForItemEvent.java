/*
 * Immutable event carrying the one QueueItem to stop; the constructor rejects a null item through
 * Kotlin's parameter null check.
 */
package app.events;

import app.download2.QueueItem;

/**
 * Asks the running download service to stop the download of one item.
 */
public final class StopDownloadForItemEvent {
    private final QueueItem item;

    public StopDownloadForItemEvent(QueueItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
    }

    public final QueueItem getItem() {
        return this.item;
    }
}
