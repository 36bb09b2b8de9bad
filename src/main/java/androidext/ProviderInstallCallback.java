/*
 * Receives the outcome of the asynchronous security-provider install started by
 * PlayServicesChecker and only logs it. The package-private constructor keeps creation inside this
 * package.
 */
package androidext;

import android.content.Intent;

import logging.Logger;
import com.google.android.gms.security.ProviderInstaller;

public final class ProviderInstallCallback implements ProviderInstaller.ProviderInstallListener {
  ProviderInstallCallback() {
  }

  @Override
  public void onProviderInstalled() {
    Logger.info$default(Logger.INSTANCE, "Security provider: installed", null, 2, null);
  }

  @Override
  public void onProviderInstallFailed(int errorCode, Intent intent) {
    Logger.info$default(Logger.INSTANCE, "Security provider: install failed", null, 2, null);
  }
}
