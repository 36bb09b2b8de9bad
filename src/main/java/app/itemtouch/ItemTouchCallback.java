/*
 * During one drag, onMove fires once for every row crossed, not once at the end.
 */
package app.itemtouch;

/**
 * Receives the moves and swipes that ItemTouchBuilder sees, as adapter positions.
 */
public interface ItemTouchCallback {
    void onMove(int from, int to);

    void onSwiped(int position);
}
