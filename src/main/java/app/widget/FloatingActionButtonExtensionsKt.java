/*
 * Maps a boolean to the button's animated show or hide, so callers can drive visibility from a
 * flag.
 */
package app.widget;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FloatingActionButtonExtensionsKt {
    private FloatingActionButtonExtensionsKt() {
    }

    public static void showOrHide(FloatingActionButton button, boolean show) {
        if (show) {
            button.show();
        } else {
            button.hide();
        }
    }
}
