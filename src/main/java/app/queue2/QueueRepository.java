/*
 * Wraps the download-queue DAO taken from the database, and each public mutator hands
 * TaskRunner.execute a task that calls one DAO method and logs the item. Reads differ: getAllItems
 * queries synchronously, observeItems converts the DAO stream to an Observable, and observeAll
 * builds a Single whose query is scheduled afresh for each subscriber. Sort orders are renumbered
 * by position (0, 1, 2 and so on) when requested directly or when adjacent items collide. The new
 * values are set on the list in place and then persisted in a separate task.
 */
package app.queue2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import kotlin.collections.CollectionsKt;

import app.download2.FailureReason;
import app.download2.QueueItem;

import app.history2.DownloadQueue;

import logging.Logger;

import app.tasks.TaskRunner;

import com.gardato.dstorm.storage.room.AppDatabase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class QueueRepository {

    private final DownloadQueue dao;

    public QueueRepository(AppDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        this.dao = database.downloadQueue();
    }

    public final void resetSortOrderAsync() {
        TaskRunner.execute(() -> resetSortOrderTask(this));
    }

    private static final Unit resetSortOrderTask(QueueRepository repository) {
        // The list is read inside the task, so renumbering sees the queue as stored when the task
        // runs; assignSortOrders then schedules a second task to write the new values.
        repository.assignSortOrders(repository.dao.getItems());
        return Unit.INSTANCE;
    }

    public final void resetSortOrderIfNeeded(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Only neighbouring pairs are compared: orders 3.0, 3.0, 5.0 trigger renumbering to 0, 1,
        // 2, while 1.0, 2.0, 1.0 do not, and an empty or single-item list never does.
        if (hasDuplicateSortOrder(items))
            assignSortOrders(items);
    }

    public final void updateDownloadState(QueueItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> updateDownloadStateTask(this, item));
    }

    public final void updateSortOrder(QueueItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> updateSortOrderTask(this, item));
    }

    public final void appendItem(QueueItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> appendItemTask(this, item));
    }

    public final Single observeAll() {
        // Each subscription runs subscribeAllItemsTask, so every subscriber gets its own query of
        // the available items.
        return Single.create(emitter -> subscribeAllItemsTask(this, emitter));
    }

    public final Observable observeItems() {
        Observable observable = this.dao.observeItems().toObservable();
        // Throws if the conversion returned null instead of handing null to callers.
        Intrinsics.checkNotNullExpressionValue(observable, "toObservable(...)");
        return observable;
    }

    public final List getAllItems() {
        return this.dao.getItems();
    }

    public final void moveToHistoryAsCompleted(QueueItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> moveToHistoryCompletedTask(this, item));
    }

    public final void moveToHistoryAsFailed(QueueItem item, FailureReason reason) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(reason, "reason");
        TaskRunner.execute(() -> moveToHistoryFailedTask(this, item, reason));
    }

    public final void removeItem(QueueItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TaskRunner.execute(() -> removeItemTask(this, item));
    }

    public final void resetAvailableItems() {
        TaskRunner.execute(() -> resetAvailableItemsTask(this));
    }

    private final void assignSortOrders(List items) {
        // Positions follow the list's iteration order, and each item's sort order is overwritten
        // in place on the calling thread before anything is stored.
        int count = 0;
        for (Object element : items) {
            int index = count++;
            // The counter turns negative only after wrapping past Integer.MAX_VALUE, which is
            // reported as an index overflow.
            if (index < 0)
                CollectionsKt.throwIndexOverflow();
            ((QueueItem) element).setSortOrder(index);
        }
        // The task captures this same list object, so it persists the values just assigned.
        TaskRunner.execute(() -> persistSortOrderTask(this, items));
    }

    // True when two neighbouring items share (almost) the same sort order.
    private final boolean hasDuplicateSortOrder(List items) {
        int index = 0;
        for (Object element : items) {
            int current = index++;
            if (current < 0)
                CollectionsKt.throwIndexOverflow();
            QueueItem queueItem = (QueueItem) element;
            int next = current + 1;
            // The last item has no successor to compare with, so the scan stops there.
            if (next >= items.size())
                break;
            // Differences under 1.0E-6 count as equal, so 2.0 and 2.0000005 are treated as a
            // duplicate.
            if (Math.abs(((QueueItem) items.get(next)).getSortOrder() - queueItem.getSortOrder()) < 1.0E-6D)
                return true;
        }
        return false;
    }

    private static final Unit persistSortOrderTask(QueueRepository repository, List items) {
        repository.dao.updateSortOrders(items);
        Logger.log$default(Logger.INSTANCE, "QueueRepository.resetSortOrder " + items, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit updateDownloadStateTask(QueueRepository repository, QueueItem item) {
        // Copies the item's progress fields one by one into a DAO call keyed by its id, so the
        // values written are those on the item when the task runs.
        repository.dao.updateDownloadState(item.getId(), item.getFilename(), item.getDownloaded(), item.getSize(), item.getEntityTag(), item.getMediaStoreId(), item.getDestinationFile(), item.isRetryLater());
        Logger.log$default(Logger.INSTANCE, "QueueRepository.updateItemDownloadState " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit updateSortOrderTask(QueueRepository repository, QueueItem item) {
        repository.dao.updateSortOrder(item.getId(), item.getSortOrder());
        Logger.log$default(Logger.INSTANCE, "QueueRepository.updateItemsSortOrder " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit appendItemTask(QueueRepository repository, QueueItem item) {
        repository.dao.appendItem(item);
        Logger.log$default(Logger.INSTANCE, "QueueRepository.appendItem " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final void subscribeAllItemsTask(QueueRepository repository, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // The query is deferred to TaskRunner, so onSuccess is called when the task runs, not
        // during subscribe.
        TaskRunner.execute(() -> emitAllItems(emitter, repository));
    }

    private static final Unit emitAllItems(SingleEmitter emitter, QueueRepository repository) {
        // Uses getAvailableItems, not the getItems query that getAllItems and the sort-order reset
        // read.
        emitter.onSuccess(repository.dao.getAvailableItems());
        return Unit.INSTANCE;
    }

    private static final Unit moveToHistoryCompletedTask(QueueRepository repository, QueueItem item) {
        repository.dao.markCompleted(item);
        Logger.log$default(Logger.INSTANCE, "QueueRepository.moveToHistoryAsCompleted " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit moveToHistoryFailedTask(QueueRepository repository, QueueItem item, FailureReason reason) {
        repository.dao.markFailed(item, reason);
        Logger.log$default(Logger.INSTANCE, "QueueRepository.moveToHistoryAsFailed " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit removeItemTask(QueueRepository repository, QueueItem item) {
        repository.dao.removeItem(item);
        Logger.log$default(Logger.INSTANCE, "removeItem " + item, null, 2, null);
        return Unit.INSTANCE;
    }

    private static final Unit resetAvailableItemsTask(QueueRepository repository) {
        // The count the DAO returns is logged.
        int count = repository.dao.resetRetryLater();
        Logger.log$default(Logger.INSTANCE, "QueueRepository.resetAvailableItems " + count, null, 2, null);
        return Unit.INSTANCE;
    }
}
