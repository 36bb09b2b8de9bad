/*
 * Checks whether Google Play services are usable, and starts an asynchronous install of the Play
 * security provider.
 */
package androidext;

import android.app.Activity;
import android.content.Context;

import logging.Logger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

public final class PlayServicesChecker {
  public final boolean isPlayServicesAvailable(Activity activity) {
    GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
    int result = gApi.isGooglePlayServicesAvailable(activity);
    boolean available;
    // Any result other than 0, the success code, counts as unavailable, even when a fix dialog is
    // shown with request code 9001.
    if (result != 0) {
      if (gApi.isUserResolvableError(result)) {
        gApi.showErrorDialogFragment(activity, result, 9001);
      }

      Logger.info$default(Logger.INSTANCE, "Has Play Services: false", null, 2, null);
      available = false;
    } else {
      Logger.info$default(Logger.INSTANCE, "Has Play Services: true", null, 2, null);
      available = true;
    }

    return available;
  }

  public final void installSecurityProvider(Context context) {
    ProviderInstaller.installIfNeededAsync(context, new ProviderInstallCallback());
  }
}
