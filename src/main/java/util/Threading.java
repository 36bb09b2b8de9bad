/*
 * A single-value enum whose method throws when it is called off the Android main thread.
 */
package util;

import android.os.Looper;

/**
 * Thread checks for code that must run on one thread.
 */
public enum Threading {
    MAIN;

    public final void assertMainThread() {
        // A thread with no looper gets null here, so it fails the check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected the main thread, was " + Thread.currentThread().getName());
        }
    }
}
