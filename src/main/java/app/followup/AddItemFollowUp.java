/*
 * Each show logs a breadcrumb with the activity's simple class name, unless release was called or
 * the activity is finishing. released is never reset, so release is final.
 */
package app.followup;

import android.app.Activity;

import app.diagnostics.Diagnostics;

/**
 * Runs after an item was added: notes it in the diagnostics breadcrumbs while the activity is
 * still alive. release ends it with the activity.
 */
public final class AddItemFollowUp {
    private boolean released;

    public final void show(Activity activity) {
        if (released || activity.isFinishing()) {
            return;
        }
        Diagnostics.INSTANCE.logBreadcrumb("main.followup", "Item added from " + activity.getClass().getSimpleName());
    }

    public final void release() {
        released = true;
    }
}
