package app.queue2;

import androidx.lifecycle.t_2;

import app.download2.HistoryItem;

import app.history2.HistoryStore;

import app.logging.Logger;

import app.tasks.TaskRunner;

import com.gardato.dstorm.storage.room.AppDatabase;

import oa.s_2;

import z9.c0_2;

/**
 * History deletions run on TaskRunner, so callers return before rows are removed.
 */
public final class ClearableItemRepository {

    private final HistoryStore dao;

    public ClearableItemRepository(AppDatabase database) {
        s_2.e(database, "database");
        this.dao = database.historyStore();
    }

    public final t_2 getItems() {
        return this.dao.getAll();
    }

    /**
     * The log line is written only after deleteAll returns, on the background task.
     */
    public final void removeAllItems() {
        TaskRunner.execute(() -> removeAllItemsTask(this));
    }

    /**
     * The item is captured as it is now; any later change to it may or may not reach the delete.
     */
    public final void removeItem(HistoryItem item) {
        s_2.e(item, "item");
        TaskRunner.execute(() -> removeItemTask(this, item));
    }

    private static final c0_2 removeAllItemsTask(ClearableItemRepository repository) {
        repository.dao.deleteAll();
        Logger.log$default(Logger.INSTANCE, "removeAllItems", null, 2, null);
        return c0_2.a;
    }

    private static final c0_2 removeItemTask(ClearableItemRepository repository, HistoryItem item) {
        repository.dao.delete(item);
        Logger.log$default(Logger.INSTANCE, "removeItem " + item, null, 2, null);
        return c0_2.a;
    }
}
