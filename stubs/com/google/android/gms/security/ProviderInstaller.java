// Stand-in for Google Play services (see the class comment and README).
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * STAND-IN for Play services' ProviderInstaller. Without Play services no provider can be
 * installed, so the listener is told the install failed with SERVICE_MISSING.
 */
public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    /**
     * Calls the listener before returning; Play services answers later, on the main thread.
     */
    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        listener.onProviderInstallFailed(GoogleApiAvailability.SERVICE_MISSING, null);
    }

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }
}
