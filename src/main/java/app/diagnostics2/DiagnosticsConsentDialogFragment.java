/*
 * Dialog fragment whose arguments bundle holds a request key and a cancel flag, both read back on
 * demand rather than cached in fields. onCreateDialog inflates the binding and builds a Material
 * dialog whose cancellability follows the flag for the back key, touches outside and a key
 * listener that swallows back-key releases. Button listeners are attached only once the dialog is
 * shown, and onDestroy clears the binding, so any binding access outside that window throws.
 */
package app.diagnostics2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidext.BundleExtensionsKt;

import app.binding.DialogConsentDiagnosticsBinding;

import app.consent.ConsentStatus;

import app.diagnostics.Diagnostics;

import app.intent.AppModule;

import app.lifecycle.LoggingDialogFragment;

import com.hwkrbbt.downloadall.R;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks for diagnostics consent. Either button stores the choice, switches Diagnostics, posts an
 * event carrying the request key, then dismisses the dialog.
 */
public final class DiagnosticsConsentDialogFragment extends LoggingDialogFragment {
  /**
   * Static holder so callers build instances through newInstance, which puts the values into the
   * arguments bundle.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Taken from AppModule at construction; applyConsent posts on this bus.
   */
  private final EventBus eventBus;

  private DialogConsentDiagnosticsBinding binding;

  public static final class Companion {
    private Companion() {}

    /**
     * Use this rather than the bare constructor: the framework restores the arguments bundle when
     * it recreates the fragment, while values set in fields would be lost.
     */
    public static DiagnosticsConsentDialogFragment newInstance(String requestKey, boolean allowCancel) {
      Bundle bundle = new Bundle();
      bundle.putString("requestKey", requestKey);
      bundle.putBoolean("allowCancel", allowCancel);

      DiagnosticsConsentDialogFragment fragment = new DiagnosticsConsentDialogFragment();
      fragment.setArguments(bundle);
      return fragment;
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  public DiagnosticsConsentDialogFragment() {
    super();
    this.eventBus = AppModule.INSTANCE.getEventBus();
  }

  /**
   * A null arguments bundle or a null from getBooleanOrNull both give false, so the dialog is not
   * cancellable by default.
   */
  private final boolean isCancelAllowed() {
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      Boolean allowCancel = BundleExtensionsKt.getBooleanOrNull(bundle, "allowCancel");
      if (allowCancel != null) {
        return allowCancel;
      }
    }
    return false;
  }

  /**
   * binding is only non-null between onCreateDialog and onDestroy.
   */
  private final DialogConsentDiagnosticsBinding requireBinding() {
    DialogConsentDiagnosticsBinding b = this.binding;
    if (b == null) {
        throw new IllegalArgumentException("DiagnosticsConsentDialogFragment binding used after dialog teardown");
    }
    return b;
  }

  /**
   * Null when there are no arguments or no key was stored; the posted event then carries a null
   * key.
   */
  private final String getRequestKey() {
    BaseBundle bundle = getArguments();
    return bundle != null ? bundle.getString("requestKey") : null;
  }

  private static final void bindButtonListeners(DiagnosticsConsentDialogFragment fragment, DialogInterface di) {
    // Listeners are attached in the show listener, after onCreateDialog has set the binding.
    fragment.requireBinding().acceptButton.setOnClickListener(view -> onAllowClicked(fragment, view));
    fragment.requireBinding().rejectButton.setOnClickListener(view -> onRejectClicked(fragment, view));
  }

  private static final void onAllowClicked(DiagnosticsConsentDialogFragment fragment, View view) {
    fragment.applyConsent(ConsentStatus.ALLOWED);
  }

  private static final void onRejectClicked(DiagnosticsConsentDialogFragment fragment, View view) {
    fragment.applyConsent(ConsentStatus.REJECTED);
  }

  // Swallows the back key unless the dialog may be cancelled.
  private final boolean handleBackKey(DialogInterface di, int keyCode, KeyEvent event) {
    // Key-down events return false and go to default handling; only the release is judged, so each
    // press is decided once.
    boolean isKeyUp = event.getAction() == KeyEvent.ACTION_UP;
    if (!isKeyUp) {
      return false;
    }

    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }

    // Returning true consumes the release: with allowCancel false the back press is swallowed,
    // with allowCancel true it is left to the dialog's own handling.
    return !this.isCancelAllowed();
  }

  private final void applyConsent(ConsentStatus status) {
    // The store is written before the event is posted, so a listener reading getStatus sees the
    // new value.
    DiagnosticsConsentManager.INSTANCE.setStatus(status);
    // Diagnostics is switched on only for ALLOWED; any other status turns it off.
    Diagnostics.INSTANCE.setEnabled(status == ConsentStatus.ALLOWED);
    this.eventBus.post(new DiagnosticsConsentChangedEvent(status, this.getRequestKey()));
    // Both buttons end here, so making a choice always closes the dialog after the event is
    // posted.
    this.dismiss();
  }

  @Override
  public void onDestroy() {
    // Dropping the binding makes requireBinding throw instead of touching views of a torn-down
    // dialog.
    this.binding = null;
    super.onDestroy();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The binding must exist before the builder runs, because setView below reads its root through
    // requireBinding.
    this.binding = DialogConsentDiagnosticsBinding.inflate(this.getLayoutInflater());

    Dialog dialog = new MaterialAlertDialogBuilder(this.requireContext())
        .setTitle(R.string.consent_diagnostics_title)
        .setView(this.requireBinding().getRoot())
        .setCancelable(this.isCancelAllowed())
        .create();
    Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");

    // Same flag for touches outside the dialog, so every cancel gesture follows the argument.
    dialog.setCanceledOnTouchOutside(this.isCancelAllowed());

    // The key listener runs before the dialog's own back handling, which is what lets
    // handleBackKey swallow the press.
    dialog.setOnKeyListener((di, keyCode, event) -> this.handleBackKey(di, keyCode, event));

    // Runs each time the dialog is shown; showing again just replaces the same listeners.
    dialog.setOnShowListener(di -> bindButtonListeners(this, di));

    return dialog;
  }
}
