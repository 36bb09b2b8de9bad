/*
 * Exposes the history store obtained from the database: reads come back directly as the DAO's
 * LiveData, while each deletion is wrapped in a task for TaskRunner.execute that deletes through
 * the DAO and then logs. The removal methods therefore return before the delete has run, and
 * callers see the change only through the LiveData.
 */
package app.queue2;

import androidx.lifecycle.LiveData;

import app.download2.HistoryItem;

import app.history2.HistoryStore;

import logging.Logger;

import app.tasks.TaskRunner;

import com.gardato.dstorm.storage.room.AppDatabase;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ClearableItemRepository {

    private final HistoryStore dao;

    public ClearableItemRepository(AppDatabase database) {
        // A null database fails here, before the DAO is fetched.
        Intrinsics.checkNotNullParameter(database, "database");
        this.dao = database.historyStore();
    }

    public final LiveData getItems() {
        return this.dao.getAll();
    }

    public final void removeAllItems() {
        TaskRunner.execute(() -> removeAllItemsTask(this));
    }

    public final void removeItem(HistoryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> removeItemTask(this, item));
    }

    private static final Unit removeAllItemsTask(ClearableItemRepository repository) {
        repository.dao.deleteAll();
        Logger.log$default(Logger.INSTANCE, "removeAllItems", null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit removeItemTask(ClearableItemRepository repository, HistoryItem item) {
        repository.dao.delete(item);
        Logger.log$default(Logger.INSTANCE, "removeItem " + item, null, 2, null);
        return Unit.INSTANCE;
    }
}
