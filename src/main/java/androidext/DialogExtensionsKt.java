/*
 * Shows a confirmation dialog on the fragment's context with a title, a message, a positive button
 * running onConfirm and a Cancel button running onCancel. An OnCancelListener also runs onCancel,
 * so dismissing by back press or outside touch reports the same outcome as the Cancel button. Both
 * variants build the dialog and show it immediately.
 */
package androidext;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class DialogExtensionsKt {
  public static final void showConfirmDialog(Fragment fragment, String message, String title, int positiveResId, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(title).setMessage(message);
    MaterialAlertDialogBuilder withPositive = AlertDialogExtensionsKt.positiveButton(builder, positiveResId, onConfirm);
    MaterialAlertDialogBuilder withCancel = AlertDialogExtensionsKt.setCancelButton(withPositive, onCancel);
    // onCancel must be non-null here, because the cancel listener invokes it without a check,
    // unlike setCancelButton.
    withCancel.setOnCancelListener(dialog -> onCancel.invoke()).show();
  }
  public static final void showConfirmDialogWithRes(Fragment fragment, int messageResId, Integer titleResId, int positiveResId, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
    // A null title id leaves the dialog without a title.
    if (titleResId != null) {
      builder.setTitle(titleResId);
    }
    MaterialAlertDialogBuilder withMessage = builder.setMessage(messageResId);
    MaterialAlertDialogBuilder withPositive = AlertDialogExtensionsKt.positiveButton(withMessage, positiveResId, onConfirm);
    MaterialAlertDialogBuilder withCancel = AlertDialogExtensionsKt.setCancelButton(withPositive, onCancel);
    withCancel.setOnCancelListener(dialog -> onCancel.invoke()).show();
  }
}
