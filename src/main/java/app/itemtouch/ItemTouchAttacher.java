/*
 * Static helper whose one method rebinds an ItemTouchHelper to a RecyclerView.
 */
package app.itemtouch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchAttacher {
    private ItemTouchAttacher() {
    }

    /**
     * Detaching clears the row left swiped out, so a cancelled removal shows the row again.
     */
    public static void attach(ItemTouchHelper helper, RecyclerView recyclerView) {
        helper.attachToRecyclerView(null);
        // Attaching to the list already bound would otherwise do nothing, so the null step forces
        // a fresh bind.
        helper.attachToRecyclerView(recyclerView);
    }
}
