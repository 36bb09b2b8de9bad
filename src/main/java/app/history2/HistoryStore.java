/*
 * History rows: getAll gives LiveData for observing the raw list, delete removes one row and
 * deleteAll clears the table.
 */
package app.history2;

import androidx.lifecycle.LiveData;

import app.download2.HistoryItem;

/**
 * The history_items table. QueueDaoImpl implements it beside DownloadQueue.
 */
public interface HistoryStore {
    LiveData getAll();

    void delete(HistoryItem historyItem);

    void deleteAll();
}
