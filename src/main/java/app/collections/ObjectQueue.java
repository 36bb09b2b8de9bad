package app.collections;

/**
 * An object queue that redeclares poll to return Object.
 */
public interface ObjectQueue extends BaseQueue {
    @Override
    Object poll();
}
