package s8;

/**
 * Whether the download queue is paused. The download service resets it to running when it starts.
 */
public final class QueueState {
    public static final QueueState INSTANCE = new QueueState();
    private volatile boolean paused = true;

    private QueueState() {
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void reset() {
        this.paused = false;
    }
}
