/*
 * Carries a failed queue item together with the reason it failed. DownloadServiceModel receives
 * these events from the worker controller, reposts them on the EventBus and maps the reason to a
 * retry policy. Two events are equal when their items are equal and their reasons are identical.
 */
package download3;

import app.download2.FailureReason;
import app.download2.QueueItem;

public final class ItemFailedEvent {
    private final QueueItem item;
    private final FailureReason reason;

    public ItemFailedEvent(QueueItem queueItem, FailureReason failureReason) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queueItem, "item");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failureReason, "reason");
        this.item = queueItem;
        this.reason = failureReason;
    }

    public final QueueItem getItem() {
        return this.item;
    }

    public final FailureReason getReason() {
        return this.reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemFailedEvent)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.item, ((ItemFailedEvent) obj).item)) {
            return false;
        }
        if (this.reason != ((ItemFailedEvent) obj).reason) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int itemHash = this.item.hashCode();
        return (itemHash * 31) + this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "ItemDownloadFailedEvent(item=" + this.item + ", reason=" + this.reason + ")";
    }
}
