/*
 * An immutable pair of a queue item's id and its update stream.
 */
package download2;

import io.reactivex.rxjava3.core.Observable;

/**
 * A running download as the queue screen sees it: the item's id and the worker's stream of
 * DownloadUpdate values.
 */
public final class DownloadOperation {
    private final long itemId;
    /**
     * An untyped Observable whose items are DownloadUpdate values, so readers cast them.
     */
    private final Observable state;

    public DownloadOperation(long itemId, Observable state) {
        this.itemId = itemId;
        this.state = state;
    }

    public final long getItemId() {
        return this.itemId;
    }

    public final Observable getState() {
        return this.state;
    }
}
