/*
 * Checks a permission result against PermissionHelper's request code and, when notifications were
 * not granted, shows a dialog built from string resources.
 */
package app.permission;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import app.ui.DialogMessageDisplay;

import com.hwkrbbt.downloadall.R;

/**
 * Tells the user when the notification permission was refused; downloads still run.
 */
public final class PermissionResultHandler {
    private final Fragment fragment;

    public PermissionResultHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public final void handleResult(int requestCode, int[] grantResults) {
        // A detached fragment has no context for the dialog, so its result is dropped.
        if (requestCode != PermissionHelper.REQUEST_NOTIFICATIONS || !fragment.isAdded()) {
            return;
        }
        // An empty result array, as after an interrupted request, counts as a refusal.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            new DialogMessageDisplay(fragment.requireContext()).showMessage(
                    R.string.permission_notificationsDenied_message, R.string.permission_notificationsDenied_title);
        }
    }
}
