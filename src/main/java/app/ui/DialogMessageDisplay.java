/*
 * MessageDisplay that shows a string-resource message in a Material alert dialog with an OK
 * button, built on the context passed to the constructor.
 */
package app.ui;

import android.content.Context;

import androidext.AlertDialogExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DialogMessageDisplay implements MessageDisplay {
  private final Context context;

  public DialogMessageDisplay(Context context) {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  @Override
  public void showMessage(int messageRes, Integer titleRes) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);
    // A null titleRes leaves the dialog untitled; only the message is required.
    if (titleRes != null) {
      builder.setTitle(titleRes);
    }

    // setMessage returns the builder for chaining; it is checked non-null before the OK button is
    // added and the dialog is shown.
    MaterialAlertDialogBuilder dialogBuilder = builder.setMessage(messageRes);
    Intrinsics.checkNotNullExpressionValue(dialogBuilder, "setMessage(...)");

    // Mask 1 makes setOkButton$default use the default for its first argument.
    AlertDialogExtensionsKt.setOkButton$default(dialogBuilder, null, 1, null).show();
  }
}
