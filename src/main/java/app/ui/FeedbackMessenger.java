/*
 * Contract for showing a success or error message with optional detail text, implemented by
 * SnackbarFeedback.
 */
package app.ui;

public interface FeedbackMessenger {
  void showError(String message, String detail);

  // Default-argument bridge: bit 2 of the mask leaves the detail out.
  static void showSuccessMessage(FeedbackMessenger messenger, String message, String detail, int mask, Object marker) {
    // A non-null marker signals a super call, which this bridge rejects; callers pass null.
    if (marker != null) {throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSuccessMessage");}
    // E.g. mask 2 with detail "x" calls showSuccess(message, null); with mask 0 the detail is
    // passed through.
    messenger.showSuccess(message, (mask & 2) != 0 ? null : detail);
  }

  void showSuccess(String message, String detail);
}
