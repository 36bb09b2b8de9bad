/*
 * Immutable record of a consent outcome plus the optional key of the request it answers, posted on
 * the event bus by the consent dialog so subscribers can tell which request the answer belongs to.
 * Equality and hashing cover both fields, and a null key is allowed.
 */
package app.diagnostics2;

import app.consent.ConsentStatus;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsConsentChangedEvent {
  private final ConsentStatus status;

  private final String requestKey;

  /**
   * Status must be non-null; requestKey may be null, e.g. when the dialog was created without one.
   */
  public DiagnosticsConsentChangedEvent(ConsentStatus status, String requestKey) {
    Intrinsics.checkNotNullParameter(status, "status");
    this.status = status;
    this.requestKey = requestKey;
  }

  public final String getRequestKey() {
    return requestKey;
  }

  public final ConsentStatus getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof DiagnosticsConsentChangedEvent)) {
      return false;
    } else {
      DiagnosticsConsentChangedEvent other = (DiagnosticsConsentChangedEvent) o;
      // Enum constants are singletons, so reference comparison is enough for status.
      if (status != other.status) {
        return false;
      } else if (!Intrinsics.areEqual(requestKey, other.requestKey)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    // Usual 31-multiplier combine; a null key adds 0, so two events with null keys and the same
    // status hash equally.
    int hash = status.hashCode() * 31;
    String key = requestKey;
    return hash + (key == null ? 0 : key.hashCode());
  }

  @Override
  public String toString() {
    return "DiagnosticsConsentChangedEvent(status="
        + status
        + ", requestKey="
        + requestKey
        + ")";
  }
}
