/*
 * Moves one queue item to a new position by giving it a fractional sort order between its new
 * neighbours, so only that item is persisted before the repository may renormalise the list.
 * moveItem edits a copy and returns it without updating the held list, so callers must pass the
 * result back through setItems.
 */
package app.queue;

import app.download2.QueueItem;

import app.intent.AppModule;

import app.queue2.QueueRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QueueItemList {
    private final QueueRepository store;

    private List items;

    public QueueItemList(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.store = AppModule.INSTANCE.provideQueueRepository();
    }

    public final List moveItem(int from, int to) {
        List list = kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) items);

        // The check uses the size before removal, so a to equal to the old last index becomes
        // list.size() after removal and takes the append branch.
        if (from >= list.size() || to >= list.size()) {
            return items;
        }

        QueueItem moved = (QueueItem) list.remove(from);
        double sortOrder;

        // Place the moved item between its new neighbours
        if (to == 0) {
            sortOrder = ((QueueItem) list.get(0)).getSortOrder() - 1.0;
        } else if (to == list.size()) {
            sortOrder = ((QueueItem) list.get(kotlin.collections.CollectionsKt.getLastIndex(list))).getSortOrder() + 1.0;
        } else {
            // Example: neighbours with sort orders 2.0 and 3.0 give the moved item 2.5.
            sortOrder = (
                    ((QueueItem) list.get(to - 1)).getSortOrder() +
                            ((QueueItem) list.get(to)).getSortOrder()
            ) / 2.0;
        }

        moved.setSortOrder(sortOrder);
        list.add(to, moved);

        store.updateSortOrder(moved);
        store.resetSortOrderIfNeeded(list);

        return list;
    }

    public final void setItems(List list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.items = list;
    }
}
