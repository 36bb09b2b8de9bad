/*
 * Adds OK, Cancel and custom-label buttons to a MaterialAlertDialogBuilder. Each setter registers
 * a click lambda that ignores the dialog and the button index and forwards to a private helper
 * that runs the callback. The builder is returned so calls can be chained. The OK and Cancel
 * setters accept a null callback, while the custom-label setters call their action without a null
 * check.
 */
package androidext;

import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class AlertDialogExtensionsKt {
  /**
   * This is the default-argument entry point. When bit 1 of mask is set, the callback is replaced
   * with null, so a call with mask 1 gives a Cancel button that runs nothing but the dialog's own
   * dismissal.
   */
  public static MaterialAlertDialogBuilder setCancelButton$default(MaterialAlertDialogBuilder builder, Function0<Unit> onCancel, int mask, Object marker) {
    if ((mask & 1) != 0) {
      onCancel = null;
    }

    return setCancelButton(builder, onCancel);
  }

  /**
   * The negative button is labelled with the platform's cancel string.
   */
  public static final MaterialAlertDialogBuilder setCancelButton(MaterialAlertDialogBuilder builder, Function0<Unit> onCancel) {
    return builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> invokeCancelAction(onCancel, dialogInterface, which));
  }

  private static final void invokeCancelAction(Function0<Unit> onCancel, DialogInterface dialogInterface, int which) {
    if (onCancel != null) {
      onCancel.invoke();
    }

  }

  /**
   * This follows the same mask rule as setCancelButton$default: bit 1 set discards onOk.
   */
  public static MaterialAlertDialogBuilder setOkButton$default(MaterialAlertDialogBuilder builder, Function0<Unit> onOk, int mask, Object marker) {
    if ((mask & 1) != 0) {
      onOk = null;
    }

    return setOkButton(builder, onOk);
  }

  public static final MaterialAlertDialogBuilder setOkButton(MaterialAlertDialogBuilder builder, Function0<Unit> onOk) {
    return builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> invokeOkAction(onOk, dialogInterface, which));
  }

  private static final void invokeOkAction(Function0<Unit> onOk, DialogInterface dialogInterface, int which) {
    if (onOk != null) {
      onOk.invoke();
    }

  }

  /**
   * action must be non-null because invokePositiveAction calls it unchecked. buttonRes is the
   * string resource for the label.
   */
  public static final MaterialAlertDialogBuilder positiveButton(MaterialAlertDialogBuilder builder, int buttonRes, Function0<Unit> action) {
    return builder.setPositiveButton(buttonRes, (dialogInterface, which) -> invokePositiveAction(action, dialogInterface, which));
  }

  private static final void invokePositiveAction(Function0<Unit> action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }

  public static final MaterialAlertDialogBuilder setNegativeButtonRes(MaterialAlertDialogBuilder builder, int buttonRes, Function0<Unit> action) {
    return builder.setNegativeButton(buttonRes, (dialogInterface, which) -> invokeNegativeAction(action, dialogInterface, which));
  }

  private static final void invokeNegativeAction(Function0<Unit> action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }

  public static final MaterialAlertDialogBuilder setNeutralButtonRes(MaterialAlertDialogBuilder builder, int buttonRes, Function0<Unit> action) {
    return builder.setNeutralButton(buttonRes, (dialogInterface, which) -> invokeNeutralAction(action, dialogInterface, which));
  }

  private static final void invokeNeutralAction(Function0<Unit> action, DialogInterface dialogInterface, int which) {
    action.invoke();
  }
}
