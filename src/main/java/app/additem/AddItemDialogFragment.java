/*
 * Runs a dialog for adding a download in steps: type or accept a URL, wait while it is queried,
 * confirm a filename, or read an error. The fragment has no flow logic of its own. It renders each
 * QueryState that AddItemViewModel publishes by showing one binding section and adjusting the
 * buttons, and it sends the user's input back through queryUrl and saveItem. onCreateDialog
 * inflates the binding and builds the dialog. The show listener then attaches input listeners,
 * starts observing state and calls openDialog, passing whether this is a first creation. Reaching
 * Idle dismisses the dialog.
 */
package app.additem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidext.AlertDialogExtensionsKt;
import app.binding.DialogAddItemBinding;
import app.diagnostics.ContextClipboardReader;
import app.download2.DownloadUrl;
import app.intent.AppModule;
import app.lifecycle.LoggingDialogFragment;
import app.ui.LiveDataObserversKt;
import app.util.TextFormatter;
import app.widget.EditTextExtensionsKt;

import com.hwkrbbt.downloadall.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

public final class AddItemDialogFragment extends LoggingDialogFragment {
    /**
     * Resolved on first getViewModel call, which is in onAttach. The store, extras and factory
     * providers all read ownerLazy, which resolves to this fragment, so the view model lives in
     * the fragment's own store and outlasts configuration changes.
     */
    private final kotlin.Lazy viewModel;
    /**
     * Read once, in onDialogShown. When non-null, the dialog skips the URL input step and queries
     * at once. It is a plain field, so a recreated fragment loses it, but a recreated dialog also
     * passes shouldOpen false, so it would be ignored anyway.
     */
    private DownloadUrl pendingUrl;
    private final TextFormatter sizeFormatter;
    private DialogAddItemBinding binding;

    /**
     * ownerLazy is shared by the three providers so the owner is looked up once.
     * LazyThreadSafetyMode.NONE adds no locking.
     */
    public AddItemDialogFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        kotlin.Lazy ownerLazy = kotlin.LazyKt.lazy(
                kotlin.LazyThreadSafetyMode.NONE,
                new ViewModelStoreOwnerProvider(fragmentProvider)
        );
        this.viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AddItemViewModel.class), new ViewModelStoreProvider(ownerLazy), new CreationExtrasProvider(null, ownerLazy), new FactoryProvider(this, ownerLazy));
        this.sizeFormatter = AppModule.INSTANCE.provideTextFormatter();
    }

    /**
     * Sets a blank baseline that every show method applies before revealing its own section, so
     * nothing from the previous state stays visible. The negative text is reset because
     * showQueryError turns it into OK.
     */
    private final void hideAllInputs(AlertDialog dialog) {
        getBinding().inputUrl.getRoot().setVisibility(View.GONE);
        getBinding().queryUrl.getRoot().setVisibility(View.GONE);
        getBinding().saveItem.getRoot().setVisibility(View.GONE);
        getBinding().queryError.setVisibility(View.GONE);
        getPositiveButton(dialog).setVisibility(View.GONE);
        getNegativeButton(dialog).setText(R.string.action_cancel);
    }

    /**
     * Runs from the show listener, not from onCreateDialog, because AlertDialog buttons exist only after the
     * dialog is shown.
     */
    private final void bindDialogListeners(AlertDialog dialog) {
        EditText urlEditText = getBinding().inputUrl.urlEditText;
        // The keyboard action runs the same path as tapping the positive button.
        EditTextExtensionsKt.onEditorAction(urlEditText, () -> onUrlEditorDone(this, dialog));
        EditTextExtensionsKt.onTextChanged(urlEditText, it -> onUrlTextChanged(this, dialog, (CharSequence) it));
        EditText filenameEditText = getBinding().saveItem.filenameEdit;
        EditTextExtensionsKt.onEditorAction(filenameEditText, () -> onFilenameEditorDone(this, dialog));
        EditTextExtensionsKt.onTextChanged(filenameEditText, it -> onFilenameTextChanged(this, dialog, (CharSequence) it));
        // One handler serves both the URL step and the filename step, and onConfirmClicked picks
        // the action from the current state. Replacing the button's own click listener bypasses
        // the builder handler and AlertDialog's automatic dismiss, so the dialog stays open
        // between steps and closes only through renderState.
        getPositiveButton(dialog).setOnClickListener(view -> onConfirmClicked(this, urlEditText, filenameEditText, view));
    }

    /**
     * callOnClick invokes the listener even when the button is disabled. An unparsable URL still
     * reaches queryUrl, which ignores it, so nothing happens.
     */
    private static final Unit onUrlEditorDone(AddItemDialogFragment fragment, AlertDialog dialog) {
        fragment.getPositiveButton(dialog).callOnClick();
        return Unit.INSTANCE;
    }

    /**
     * Only the InputUrl step controls the button from this field. Because listeners are bound
     * before the first render, prefilling the field with setText also runs this check.
     */
    private static final Unit onUrlTextChanged(AddItemDialogFragment fragment, AlertDialog dialog, CharSequence it) {
        if ((fragment.getViewModel().getState().getValue() instanceof QueryState.InputUrl)) {
            fragment.getPositiveButton(dialog).setEnabled(fragment.getViewModel().isUrlValid(it.toString()));
        }
        return Unit.INSTANCE;
    }

    private static final Unit onFilenameEditorDone(AddItemDialogFragment fragment, AlertDialog dialog) {
        fragment.getPositiveButton(dialog).callOnClick();
        return Unit.INSTANCE;
    }

    /**
     * Mirrors onUrlTextChanged for the SaveItem step, so the suggested filename is validated as
     * soon as it is filled in.
     */
    private static final Unit onFilenameTextChanged(AddItemDialogFragment fragment, AlertDialog dialog, CharSequence it) {
        if ((fragment.getViewModel().getState().getValue() instanceof QueryState.SaveItem)) {
            fragment.getPositiveButton(dialog).setEnabled(fragment.getViewModel().isFilenameValid(it.toString()));
        }
        return Unit.INSTANCE;
    }

    /**
     * The state is read at click time. In QueryUrl, QueryError or Idle the click does nothing, and
     * hideAllInputs keeps the button hidden in those states anyway. A null Editable is passed on
     * as null, which both view model methods ignore.
     */
    private static final void onConfirmClicked(AddItemDialogFragment fragment, EditText urlEditText, EditText filenameEditText, View view) {
        if ((fragment.getViewModel().getState().getValue() instanceof QueryState.InputUrl)) {
            AddItemViewModel model = fragment.getViewModel();
            Editable editable = urlEditText.getText();
            model.queryUrl(editable != null ? editable.toString() : null);
        } else if ((fragment.getViewModel().getState().getValue() instanceof QueryState.SaveItem)) {
            AddItemViewModel model = fragment.getViewModel();
            Editable editable = filenameEditText.getText();
            model.saveItem(editable != null ? editable.toString() : null);
        }
    }

    private final Button getPositiveButton(AlertDialog dialog) {
        // This is null until the dialog has been shown.
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private final DialogAddItemBinding getBinding() {
        DialogAddItemBinding result = binding;
        // binding is non-null only between onCreateDialog and onDestroy.
        if (result == null)
            throw new java.lang.IllegalArgumentException(
                    "AddItemDialogFragment binding used after dialog teardown"
            );
        return result;
    }

    private final Button getNegativeButton(AlertDialog dialog) {
        return dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * The first call creates the view model, or returns the stored one.
     */
    private final AddItemViewModel getViewModel() {
        return (AddItemViewModel) viewModel.getValue();
    }

    /**
     * Placeholder for the builder's positive button; bindDialogListeners installs the real
     * handler.
     */
    private static final Unit doNothing() {
        return Unit.INSTANCE;
    }

    /**
     * bundle is the saved state captured by onCreateDialog's lambda, so null means a first
     * creation. Listeners are bound before observing so that the first render's setText triggers
     * validation. The observer is tied to the fragment lifecycle, and LiveData replays the current
     * state, so a recreated dialog redraws whatever step the view model kept.
     */
    private static final void onDialogShown(AddItemDialogFragment fragment, Bundle bundle, DialogInterface dialogInterface) {
        AlertDialog alertDialog = null;
        if ((dialogInterface instanceof AlertDialog)) {
            alertDialog = (AlertDialog) dialogInterface;
        }
        if (alertDialog == null) return;
        fragment.bindDialogListeners(alertDialog);
        AlertDialog dialog = alertDialog;
        LiveDataObserversKt.observeNonNull(fragment.getViewModel().getState(), fragment, state -> renderOnStateChange(fragment, dialog, (QueryState) state));
        fragment.getViewModel().openDialog(
                bundle == null,
                fragment.pendingUrl
        );
    }

    private static final Unit renderOnStateChange(AddItemDialogFragment fragment, AlertDialog dialog, QueryState state) {
        fragment.renderState(dialog, state);
        return Unit.INSTANCE;
    }

    /**
     * Must be called before the dialog is shown to take effect.
     */
    public final void setPendingUrl(DownloadUrl url) {
        this.pendingUrl = url;
    }

    /**
     * Prefills only an empty field, so text the user already typed survives a re-render. A null
     * state URL leaves the field empty.
     */
    private final void showInputUrl(AlertDialog dialog, QueryState.InputUrl state) {
        this.hideAllInputs(dialog);
        dialog.setTitle(R.string.addItemDialog_inputUrl_title);
        this.getBinding().inputUrl.getRoot().setVisibility(View.VISIBLE);
        this.getPositiveButton(dialog).setVisibility(View.VISIBLE);
        CharSequence text = this.getBinding().inputUrl.urlEditText.getText();
        if (text == null || text.length() == 0) {
            TextView textView = this.getBinding().inputUrl.urlEditText;
            DownloadUrl url = state.getUrl();
            textView.setText(url != null ? url.toString() : null);
        }
        EditText urlEditText = this.getBinding().inputUrl.urlEditText;
        EditTextExtensionsKt.focusWithKeyboard(urlEditText);
    }

    /**
     * The positive button stays hidden and Cancel becomes OK, so the only action left is closing.
     */
    private final void showQueryError(AlertDialog dialog, QueryState.QueryError state) {
        this.hideAllInputs(dialog);
        dialog.setTitle(R.string.addItemDialog_queryError_title);
        this.getBinding().queryError.setVisibility(View.VISIBLE);
        this.getBinding().queryError.setText(state.getError());
        this.getNegativeButton(dialog).setText(R.string.action_ok);
    }

    /**
     * Only the Cancel button remains while the query runs.
     */
    private final void showQueryUrl(AlertDialog dialog, QueryState.QueryUrl state) {
        this.hideAllInputs(dialog);
        dialog.setTitle(R.string.addItemDialog_queryUrl_title);
        this.getBinding().queryUrl.queryUrlView.setText(state.getUrl().toString());
        this.getBinding().queryUrl.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The filename is prefilled only when the field is empty, just as the URL is in showInputUrl.
     */
    private final void showSaveItem(AlertDialog dialog, QueryState.SaveItem state) {
        this.hideAllInputs(dialog);
        dialog.setTitle(R.string.addItemDialog_saveItem_title);
        this.getBinding().saveItem.getRoot().setVisibility(View.VISIBLE);
        this.getBinding().saveItem.urlView.setText(state.getUrl().toString());
        this.getBinding().saveItem.sizeView.setText(this.sizeFormatter.formatDataSize(state.getSize()));
        this.getPositiveButton(dialog).setVisibility(View.VISIBLE);
        CharSequence text = this.getBinding().saveItem.filenameEdit.getText();
        if (text == null || text.length() == 0) {
            this.getBinding().saveItem.filenameEdit.setText(state.getFilename());
        }
        EditText filenameEditText = this.getBinding().saveItem.filenameEdit;
        EditTextExtensionsKt.focusWithKeyboard(filenameEditText);
    }

    /**
     * Idle is set after a successful saveItem and closes the dialog. Any other subtype throws.
     */
    private final void renderState(AlertDialog dialog, QueryState state) {
        if ((state instanceof QueryState.InputUrl)) {
            this.showInputUrl(dialog, (QueryState.InputUrl) state);
        } else if ((state instanceof QueryState.QueryUrl)) {
            this.showQueryUrl(dialog, (QueryState.QueryUrl) state);
        } else if ((state instanceof QueryState.SaveItem)) {
            this.showSaveItem(dialog, (QueryState.SaveItem) state);
        } else if ((state instanceof QueryState.QueryError)) {
            this.showQueryError(dialog, (QueryState.QueryError) state);
        } else {
            if ((state instanceof QueryState.Idle)) {
                dialog.dismiss();
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * onAttach runs before onCreateDialog, so the reader is in place when openDialog tries the
     * clipboard.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.getViewModel().setClipboardReader(new ContextClipboardReader(context));
    }

    @Override
    public void onDestroy() {
        // From here on getBinding throws.
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the view model keeps no reference to the context passed to onAttach.
        this.getViewModel().setClipboardReader(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Inflated first because getBinding supplies the builder's view.
        this.binding = DialogAddItemBinding.inflate(this.getLayoutInflater());
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext())
                .setTitle(R.string.addItemDialog_inputUrl_title)
                .setView(this.getBinding().getRoot());
        // The positive button's real click handler is installed once the dialog is shown.
        MaterialAlertDialogBuilder dialogBuilder = AlertDialogExtensionsKt.setCancelButton$default(
                AlertDialogExtensionsKt.positiveButton(builder, R.string.addItemDialog_add, () -> AddItemDialogFragment.doNothing()),
                null,
                1,
                null
        );
        Dialog dialog = dialogBuilder.create();
        // Outside touches do not close the dialog, but Cancel and back still do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(di -> onDialogShown(this, bundle, di));
        return dialog;
    }
}
