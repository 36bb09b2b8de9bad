/*
 * Singleton that maps the app's consent store to a three-state diagnostics status: no stored date
 * means UNKNOWN, otherwise the stored flag picks ALLOWED or REJECTED. setStatus writes both the
 * flag and a fresh date, so a later getStatus reads ALLOWED or REJECTED rather than UNKNOWN.
 */
package app.diagnostics2;

import java.util.Date;

import app.consent.ConsentStatus;
import app.consent.ConsentStore;
import app.intent.AppModule;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsConsentManager {
  public static final DiagnosticsConsentManager INSTANCE = new DiagnosticsConsentManager();

  /**
   * Fetched once when the class initialises, using the application context from AppModule.
   */
  private static final ConsentStore consentStore = ConsentStore.Companion.getInstance(AppModule.INSTANCE.getAppContext());

  private DiagnosticsConsentManager() {}

  public final ConsentStatus getStatus() {
    if (consentStore.getConsentDate() == null) {
      return ConsentStatus.UNKNOWN;
    }

    if (consentStore.isAllowed()) {
      return ConsentStatus.ALLOWED;
    }

    return ConsentStatus.REJECTED;
  }

  /**
   * Returns the consent currently stored.
   */
  public final boolean isAllowed() {
    return getStatus() == ConsentStatus.ALLOWED;
  }

  public final void setStatus(ConsentStatus status) {
    Intrinsics.checkNotNullParameter(status, "status");
    // Any status other than ALLOWED, UNKNOWN included, stores false; the date is still stamped, so
    // setting UNKNOWN reads back as REJECTED.
    consentStore.setAllowed(status == ConsentStatus.ALLOWED);
    consentStore.setConsentDate(new Date());
  }
}
