package app.ui;

import android.content.Context;

import androidext.AlertDialogExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import t5.b_2;

public final class DialogMessageDisplay implements MessageDisplay {
  private final Context context;

  public DialogMessageDisplay(Context context) {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  @Override
  public void showMessage(int messageRes, Integer titleRes) {
    // When titleRes is null, no title is set.
    b_2 builder = new b_2(this.context);
    if (titleRes != null) {
      builder.P(titleRes);
    }

    b_2 dialogBuilder = builder.D(messageRes);
    Intrinsics.checkNotNullExpressionValue(dialogBuilder, "setMessage(...)");

    // Mask 1 makes withPositiveButton use the default for its first argument.
    AlertDialogExtensionsKt.withPositiveButton(dialogBuilder, null, 1, null).v();
  }
}
