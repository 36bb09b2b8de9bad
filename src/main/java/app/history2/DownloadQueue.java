/*
 * Declares the queue and history operations and composes them in default methods: appending
 * computes the next sort order, and finishing an item writes a history row before deleting the
 * queue row. Lists and the Flowable are raw types, so callers cast their elements to QueueItem.
 */
package app.history2;

import app.download2.FailureReason;
import app.download2.HistoryItem;
import app.download2.QueueItem;

import io.reactivex.rxjava3.core.Flowable;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The queue_items table, and the move of a finished item into history_items. QueueDaoImpl runs
 * each default method below inside one transaction.
 */
public interface DownloadQueue {
    Flowable observeItems();

    double getMaxSortOrder();

    void addHistoryItem(HistoryItem historyItem);

    void updateDownloadState(long id, String filename, long downloaded, Long size, String entityTag, Long mediaStoreId, File destinationFile, boolean retryLater);

    int resetRetryLater();

    void updateSortOrder(long id, double sortOrder);

    List getItems();

    void removeItem(QueueItem queueItem);

    long insertItem(QueueItem queueItem);

    List getAvailableItems();

    /**
     * Appends the item after the last one in sort order and returns its new id.
     */
    default long appendItem(QueueItem queueItem) {
        // The new sort order is one past the current maximum; e.g. a maximum of 4.0 gives 5.0, so
        // the item sorts last.
        queueItem.setSortOrder(getMaxSortOrder() + 1);
        return insertItem(queueItem);
    }

    default void markCompleted(QueueItem queueItem) {
        // A completed row keeps the item's checksum, destination file and MediaStore id, and has
        // no failure reason.
        addHistoryItem(new HistoryItem(0L, HistoryItem.DownloadStatus.Completed, queueItem.getFilename(), queueItem.getSize(), null, new Date(), queueItem.getUrl(), queueItem.getChecksum(), queueItem.getDestinationFile(), queueItem.getMediaStoreId()));
        removeItem(queueItem);
    }

    default void markFailed(QueueItem queueItem, FailureReason reason) {
        // A failed row records the reason but leaves checksum, destination file and MediaStore id
        // null.
        addHistoryItem(new HistoryItem(0L, HistoryItem.DownloadStatus.Failed, queueItem.getFilename(), queueItem.getSize(), reason, new Date(), queueItem.getUrl(), null, null, null));
        removeItem(queueItem);
    }

    default void updateSortOrders(List items) {
        for (Object item : items) {
            updateSortOrder(((QueueItem) item).getId(), ((QueueItem) item).getSortOrder());
        }
    }
}
