package androidext;

import androidx.fragment.app.Fragment;

import dialog.DialogBuilder;
import functions.Action;

public abstract class DialogExtensionsKt {
  /**
   * onCancel runs both from the Cancel button and when the dialog is cancelled without a button,
   * so it must not be null.
   */
  public static final void showConfirmDialog(Fragment fragment, String message, String title, int positiveResId, Action onConfirm, Action onCancel) {
    DialogBuilder builder = new DialogBuilder(fragment.requireContext()).setTitle(title).setMessage(message);
    DialogBuilder withPositive = AlertDialogExtensionsKt.setPositiveButtonRes(builder, positiveResId, onConfirm);
    DialogBuilder withCancel = AlertDialogExtensionsKt.setCancelButton(withPositive, onCancel);
    withCancel.setOnCancelListener(dialog -> onCancel.invoke()).show();
  }
  /**
   * Same as showConfirmDialog but takes resource ids. A null titleResId leaves the dialog without
   * a title.
   */
  public static final void showConfirmDialogWithRes(Fragment fragment, int messageResId, Integer titleResId, int positiveResId, Action onConfirm, Action onCancel) {
    DialogBuilder builder = new DialogBuilder(fragment.requireContext());
    if (titleResId != null) {
      builder.setTitle(titleResId);
    }
    DialogBuilder withMessage = builder.setMessage(messageResId);
    DialogBuilder withPositive = AlertDialogExtensionsKt.setPositiveButtonRes(withMessage, positiveResId, onConfirm);
    DialogBuilder withCancel = AlertDialogExtensionsKt.setCancelButton(withPositive, onCancel);
    withCancel.setOnCancelListener(dialog -> onCancel.invoke()).show();
  }
}
