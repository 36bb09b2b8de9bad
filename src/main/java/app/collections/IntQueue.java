package app.collections;

import app.streams.StreamHandle;

/**
 * An int queue that also acts as a stream handle.
 */
public interface IntQueue extends IntIndexedQueue, StreamHandle {
}
