// Stand-in for Google Play services (see the class comment and README).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

/**
 * STAND-IN for Play services' GoogleApiAvailability. There are no Play services here: the check
 * answers SERVICE_MISSING, which the stand-in cannot resolve, so no error dialog is shown.
 */
public class GoogleApiAvailability {
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SERVICE_MISSING, whatever the device; Play services checks what is installed.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
