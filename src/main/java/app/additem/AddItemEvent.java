/*
 * Wraps the appended QueueItem in a final field set once at construction; QueueViewModel's
 * subscriber reacts only to the event arriving.
 */
package app.additem;

import app.download2.QueueItem;

/**
 * Posted on the event bus after the dialog appended an item to the queue; MainActivity answers it
 * with the add-item follow-up, the queue by asking for the notification permission.
 */
public final class AddItemEvent {
    private final QueueItem item;

    public AddItemEvent(QueueItem item) {
        this.item = item;
    }
}
