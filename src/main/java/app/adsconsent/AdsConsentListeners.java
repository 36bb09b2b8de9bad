/*
 * Keeps at most one consent listener in a static field; register overwrites it, and passing null
 * clears it. The listener takes a Boolean and returns Unit.
 */
package app.adsconsent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the listener told whether ads may be requested. A new registration replaces the old one,
 * so a recreated activity does not leave its predecessor behind.
 */
public final class AdsConsentListeners {
    private static Function1<? super Boolean, Unit> listener;

    private AdsConsentListeners() {
    }

    public static void register(Function1<? super Boolean, Unit> consentListener) {
        listener = consentListener;
    }
}
