/*
 * A single observable paused flag, shared through LiveData.
 */
package download3;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Whether the download queue is paused. The download service resets it to running when it starts
 * and pauses it when it stops, both on the main thread.
 */
public final class QueueState {
    public static final QueueState INSTANCE = new QueueState();
    /**
     * Starts true, so observers see a paused queue until the service starts and calls reset.
     */
    private final MutableLiveData<Boolean> paused = new MutableLiveData<>(true);

    private QueueState() {
    }

    public final LiveData<Boolean> getPaused() {
        return this.paused;
    }

    public final void reset() {
        // setValue throws when called off the main thread, which is why both writers stay on it.
        this.paused.setValue(false);
    }

    public final void pause() {
        this.paused.setValue(true);
    }
}
