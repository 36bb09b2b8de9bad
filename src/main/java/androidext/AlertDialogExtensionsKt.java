package androidext;

import android.content.DialogInterface;

import dialog.DialogBuilder;
import functions.Action;

public abstract class AlertDialogExtensionsKt {
  /**
   * Default-argument form. When bit 0 of mask is set, onCancel was omitted and becomes null;
   * marker is not read.
   */
  public static DialogBuilder setCancelButton$default(DialogBuilder builder, Action onCancel, int mask, Object marker) {
    if ((mask & 1) != 0) {
      onCancel = null;
    }

    return setCancelButton(builder, onCancel);
  }

  /**
   * The button always uses the platform Cancel label, and it is shown even when onCancel is null.
   */
  public static final DialogBuilder setCancelButton(DialogBuilder builder, Action onCancel) {
    DialogBuilder result = builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> invokeCancelAction(onCancel, dialogInterface, which));
    return result;
  }

  /**
   * A null action is accepted here, unlike in the positive, negative and neutral helpers.
   */
  private static final void invokeCancelAction(Action onCancel, DialogInterface dialogInterface, int which) {
    if (onCancel != null) {
      onCancel.invoke();
    }

  }

  /**
   * When bit 0 of mask is set, onOk was omitted and becomes null.
   */
  public static DialogBuilder setOkButton$default(DialogBuilder builder, Action onOk, int mask, Object marker) {
    if ((mask & 1) != 0) {
      onOk = null;
    }

    return setOkButton(builder, onOk);
  }

  /**
   * Uses the platform OK label. With a null onOk, the button only closes the dialog.
   */
  public static final DialogBuilder setOkButton(DialogBuilder builder, Action onOk) {
    DialogBuilder result = builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> invokeOkAction(onOk, dialogInterface, which));
    return result;
  }

  private static final void invokeOkAction(Action onOk, DialogInterface dialogInterface, int which) {
    if (onOk != null) {
      onOk.invoke();
    }

  }

  /**
   * action is invoked without a null check, so it must not be null. The same applies to the
   * negative and neutral variants.
   */
  public static final DialogBuilder setPositiveButtonRes(DialogBuilder builder, int buttonRes, Action action) {
    DialogBuilder result = builder.setPositiveButton(buttonRes, (dialogInterface, which) -> invokePositiveAction(action, dialogInterface, which));
    return result;
  }

  private static final void invokePositiveAction(Action action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }

  public static final DialogBuilder setNegativeButtonRes(DialogBuilder builder, int buttonRes, Action action) {
    DialogBuilder result = builder.setNegativeButton(buttonRes, (dialogInterface, which) -> invokeNegativeAction(action, dialogInterface, which));
    return result;
  }

  private static final void invokeNegativeAction(Action action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }

  public static final DialogBuilder setNeutralButtonRes(DialogBuilder builder, int buttonRes, Action action) {
    DialogBuilder result = builder.setNeutralButton(buttonRes, (dialogInterface, which) -> invokeNeutralAction(action, dialogInterface, which));
    return result;
  }

  private static final void invokeNeutralAction(Action action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }
}
