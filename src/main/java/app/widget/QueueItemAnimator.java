/*
 * DefaultItemAnimator with change animations turned off, for the queue list.
 */
package app.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Progress rebinds a row several times a second, so changes are drawn in place instead of
 * cross-faded; adds, moves and removals keep their animations.
 */
public final class QueueItemAnimator extends DefaultItemAnimator {
    public QueueItemAnimator() {
        // A rebound row keeps its view holder instead of getting a second one to fade.
        setSupportsChangeAnimations(false);
    }
}
