/*
 * Requests POST_NOTIFICATIONS through the fragment only when the platform needs it, the fragment
 * is attached and the permission is still missing; otherwise it does nothing.
 */
package app.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for the notification permission (Android 13 and later) that the download notifications
 * need. The answer arrives in the fragment's onRequestPermissionsResult.
 */
public final class PermissionHelper {
    /**
     * Shared with PermissionResultHandler, which ignores results carrying any other code.
     */
    public static final int REQUEST_NOTIFICATIONS = 1001;

    private final Fragment fragment;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public final void requestNotificationPermission() {
        // Below API 33 there is nothing to ask for; isAdded is checked before requireContext,
        // which throws on a detached fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && fragment.isAdded()
                && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
        }
    }
}
