/*
 * Turns two switches and a drawing style into ItemTouchHelper behaviour. getMovementFlags reads
 * the switches on every gesture, so setters may change them between gestures. onMove and onSwiped
 * pass binding-adapter positions to the ItemTouchCallback, and onChildDraw paints the swipe
 * background and icon under the moving row.
 */
package app.itemtouch;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback: vertical drags started from a handle (no long press) and sideways
 * swipes drawn over a coloured background with an icon.
 */
public final class ItemTouchBuilder extends ItemTouchHelper.Callback {
    private final ItemTouchCallback callback;
    private final ColorDrawable swipeBackground = new ColorDrawable();
    private Drawable swipeIcon;
    /**
     * Both switches start false, so nothing moves until a setter enables them.
     */
    private boolean dragEnabled;
    private boolean swipeEnabled;

    public ItemTouchBuilder(ItemTouchCallback callback) {
        this.callback = callback;
    }

    public final void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public final void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public final void setSwipeIcon(Drawable swipeIcon) {
        this.swipeIcon = swipeIcon;
    }

    public final void setSwipeBackgroundColor(int color) {
        this.swipeBackground.setColor(color);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag starts only when code calls startDrag on the helper.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        callback.onMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true tells the helper the move was accepted, so it keeps tracking the row at
        // its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onSwiped(viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes get the background; at dX 0 nothing is drawn, so a resting row shows no
        // colour.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
            View row = viewHolder.itemView;
            // The background fills the uncovered strip; e.g. for a row spanning 0 to 1080, dX 120
            // gives 0 to 120 and dX -120 gives 960 to 1080.
            int left = dX > 0 ? row.getLeft() : row.getRight() + (int) dX;
            int right = dX > 0 ? row.getLeft() + (int) dX : row.getRight();
            swipeBackground.setBounds(left, row.getTop(), right, row.getBottom());
            swipeBackground.draw(c);
            if (swipeIcon != null) {
                int size = swipeIcon.getIntrinsicHeight();
                // The icon is a square of its intrinsic height, centred vertically; e.g. row
                // height 100 and size 48 give an offset of 26.
                int top = row.getTop() + (row.getHeight() - size) / 2;
                // It sits one icon width in from the uncovered edge: left edge plus size, or right
                // edge minus twice size.
                int iconLeft = dX > 0 ? row.getLeft() + size : row.getRight() - 2 * size;
                swipeIcon.setBounds(iconLeft, top, iconLeft + size, top + size);
                swipeIcon.draw(c);
            }
        }
        // Super moves the row by dX and dY, uncovering the strip painted above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
