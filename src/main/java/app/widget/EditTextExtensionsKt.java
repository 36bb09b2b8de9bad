/*
 * Wires an EditText to plain Kotlin callbacks. One fires when the keyboard submits, one fires on
 * every text change, and one focuses the field and raises the soft keyboard.
 */
package app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class EditTextExtensionsKt {
    /**
     * Runs action for the keyboard's done/go action or the Enter key, and consumes that event.
     */
    public static final void onEditorAction(EditText editText, Function0 action) {
        editText.setOnEditorActionListener((view, actionId, event) -> {
            // event is null when the IME sends an action id. For a hardware Enter only ACTION_DOWN
            // counts, so the matching key-up does not run action a second time.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            // Other action ids, such as next, return false, so the view's default handling, like
            // moving focus, still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
                action.invoke();
                return true;
            }
            return false;
        });
    }

    /**
     * Hands every new text to action.
     */
    public static final void onTextChanged(EditText editText, Function1 action) {
        // addTextChangedListener adds rather than replaces, so calling this twice runs both
        // actions.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                action.invoke(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static final void focusWithKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts only for the view that has focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
