package app.collections;

/**
 * An int queue whose elements can be read by position.
 */
public interface IntIndexedQueue extends BaseQueue {
    int elementAt(int index);
}
