/*
 * Shows feedback as long-duration snackbars on the given view; success and error differ only in
 * the background tint taken from FeedbackColors. Both put any detail text ahead of the message.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarFeedback implements FeedbackMessenger {
  private final View view;

  public SnackbarFeedback(View view) {
    super();
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
  }

  private final String withDetail(String message, String detail) {
      if (detail != null) {
          // The detail goes on the first line and the message below it; e.g. detail "Disk full"
          // and message "Download failed" give "Disk full\nDownload failed".
          return (detail + "\n") + message;
      }

    return message;
  }

  @Override
  public void showError(String message, String detail) {
    Intrinsics.checkNotNullParameter(message, "message");

    String text = this.withDetail(message, detail);
    // Snackbar.make finds its parent by walking up from this view, so the view has to be in a
    // laid-out hierarchy.
    Snackbar snackbar = Snackbar.make(this.view, text, Snackbar.LENGTH_LONG);
    Intrinsics.checkNotNullExpressionValue(snackbar, "make(...)");

    // The tint is set before show, so the snackbar appears already coloured.
    snackbar.setBackgroundTint(FeedbackColors.getErrorColor());
    snackbar.show();
  }

  @Override
  public void showSuccess(String message, String detail) {
    Intrinsics.checkNotNullParameter(message, "message");

    String text = this.withDetail(message, detail);
    Snackbar snackbar = Snackbar.make(this.view, text, Snackbar.LENGTH_LONG);
    Intrinsics.checkNotNullExpressionValue(snackbar, "make(...)");

    snackbar.setBackgroundTint(FeedbackColors.getSuccessColor());
    snackbar.show();
  }
}
