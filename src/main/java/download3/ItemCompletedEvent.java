/*
 * An immutable event carrying the finished item.
 */
package download3;

import app.download2.QueueItem;

/**
 * Posted on the event bus when a queue item has been downloaded whole.
 */
public final class ItemCompletedEvent {
    private final QueueItem item;

    public ItemCompletedEvent(QueueItem item) {
        // Fails at once on null, so receivers can rely on getItem.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
    }

    public final QueueItem getItem() {
        return this.item;
    }
}
