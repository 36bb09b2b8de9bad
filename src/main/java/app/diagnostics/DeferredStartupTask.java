/*
 * Keeps no state and only forwards to ConsentManager, so each call logs again.
 */
package app.diagnostics;

import app.consent.ConsentManager;

/**
 * Startup work that MainActivity runs a few seconds after launch: logs the ads consent state.
 */
public final class DeferredStartupTask {
    public final void execute() {
        ConsentManager.INSTANCE.logConsentStatus();
    }
}
