/*
 * Converts cumulative downloaded-byte counts into a rate. Each transform call records the count
 * with the elapsed-realtime clock, drops samples that have fallen out of the window, and divides
 * the bytes gained since the oldest remaining sample by the milliseconds since it. The sample
 * deque is the only state and carries history from one call to the next.
 */
package progress;

import android.os.SystemClock;

import app.download2.DataSpeed;
import app.download2.TimeInterval;

import java.util.ArrayDeque;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Turns successive downloaded-byte counts into a speed: bytes gained over the samples seen within
 * the last window (a TimeInterval in seconds).
 */
public final class StateTransform {
    private final long windowMillis;
    private final ArrayDeque<long[]> samples = new ArrayDeque<>();

    public StateTransform(double window, DefaultConstructorMarker marker) {
        this.windowMillis = TimeInterval.toMillis(window);
    }

    /**
     * Returns null until two samples some time apart are known.
     */
    public final DataSpeed transform(long downloaded) {
        long now = SystemClock.elapsedRealtime();
        this.samples.addLast(new long[]{now, downloaded});
        // The sample just added has age 0, so this loop never empties the deque and peekFirst
        // stays non-null.
        while (now - this.samples.peekFirst()[0] > this.windowMillis) {
            this.samples.removeFirst();
        }
        long[] first = this.samples.peekFirst();
        long elapsed = now - first[0];
        // Zero when the only sample left is the new one, or when two samples share a millisecond.
        if (elapsed <= 0) {
            return null;
        }
        // Bytes per second: for example, 1,000 bytes at t=0 and 3,000 at t=500 ms give 2,000 *
        // 1000 / 500 = 4,000.
        return DataSpeed.boxImpl(DataSpeed.constructorImpl((downloaded - first[1]) * 1000 / elapsed));
    }
}
