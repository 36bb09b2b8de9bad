/*
 * Carries whether ads may be requested, together with an optional request key, as an immutable
 * value whose equals, hashCode and toString cover both fields.
 */
package app.consent;

import kotlin.jvm.internal.Intrinsics;

public final class AdsConsentUpdatedEvent {
    private final boolean canRequestAds;
    private final String requestKey;

    public AdsConsentUpdatedEvent(boolean canRequestAds, String requestKey) {
        this.canRequestAds = canRequestAds;
        this.requestKey = requestKey;
    }

    public final boolean getCanRequestAds() {
        return this.canRequestAds;
    }

    public final String getRequestKey() {
        return this.requestKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdsConsentUpdatedEvent)) {
            return false;
        }
        AdsConsentUpdatedEvent adsConsentUpdatedEvent = (AdsConsentUpdatedEvent) obj;
        if (this.canRequestAds != adsConsentUpdatedEvent.canRequestAds) {
            return false;
        }
        // Intrinsics.areEqual treats two null keys as equal, so two keyless events are compared by
        // canRequestAds alone.
        return Intrinsics.areEqual(this.requestKey, adsConsentUpdatedEvent.requestKey);
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, and a null key adds 0, so the
        // event (true, null) hashes to 1231 * 31 = 38161.
        int hashCode = Boolean.hashCode(this.canRequestAds) * 31;
        String str = this.requestKey;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "AdsConsentUpdatedEvent(canRequestAds=" + this.canRequestAds + ", requestKey=" + this.requestKey + ")";
    }
}
