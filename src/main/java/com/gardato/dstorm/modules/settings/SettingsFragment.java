/*
 * Preference screen for the app's settings. onCreatePreferences inflates the XML and fills in the
 * version summary. It attaches click handlers for feedback, the Chrome induction page, the privacy
 * policy, diagnostics consent and the ads privacy options, and it registers on the EventBus. Each
 * resume asks ConsentManager for a consent-info update and then shows or hides the ads privacy
 * entry. Closing the privacy form posts an AdsConsentUpdatedEvent keyed "SettingsFragment", which
 * comes back here and triggers another refresh. Rx subscriptions end in onDestroyView and the bus
 * registration ends in onDestroy.
 */
package com.gardato.dstorm.modules.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.hwkrbbt.downloadall.R;

import androidext.ContextActivityExtensionsKt;
import androidext.UrlLauncher;

import app.config.AppConfig;
import app.consent.AdsConsentUpdatedEvent;
import app.consent.ConsentManager;
import app.diagnostics.Diagnostics;
import app.diagnostics2.DiagnosticsConsentChangedEvent;
import app.diagnostics2.DiagnosticsConsentDialogFragment;
import app.diagnostics2.DiagnosticsConsentManager;
import app.intent.AppModule;
import app.intent.IntentFactory;
import app.consent.ConsentStatus;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.kotlin.DisposableKt;

@SuppressWarnings("ALL")
public final class SettingsFragment extends PreferenceFragmentCompat {
    private final EventBus eventBus = AppModule.INSTANCE.getEventBus();
    /**
     * Holds privacy-form subscriptions. clear in onDestroyView disposes them but keeps the
     * container usable if the view is created again.
     */
    private final CompositeDisposable consentDisposable = new CompositeDisposable();
    /**
     * Only the latest consent-info request is kept; refreshAdsPrivacyPreference disposes the
     * previous one before starting another, so at most one runs at a time.
     */
    private Disposable adsPrivacyDisposable;

    /**
     * Runs after a consent-info update; the else branch only hides the entry and leaves its
     * enabled state and summary as they were.
     */
    private void updateAdsPrivacyPreference(Preference preference) {
        if (ConsentManager.INSTANCE.isPrivacyOptionsRequired()) {
            preference.setVisible(true);
            preference.setEnabled(true);
            preference.setSummary(R.string.settings_adsPrivacyOptions_summary);
        } else {
            preference.setVisible(false);
        }

    }

    /**
     * Each click handler returns true to tell the preference library the click is handled, so no
     * default action for the preference runs.
     */
    private static boolean onFeedbackClicked(SettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.sendFeedback();
        return true;
    }

    private static final boolean onChromeInductionClicked(SettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.showChromeInduction();
        return true;
    }

    private static final boolean onPrivacyPolicyClicked(SettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.showPrivacyPolicy();
        return true;
    }

    private static final boolean onDiagnosticsClicked(SettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.showDiagnosticsConsent();
        return true;
    }

    private static final boolean onAdsPrivacyClicked(SettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The check is repeated at click time because the entry is shown before the first consent
        // update finishes; if options are not required, the click is consumed and nothing opens.
        if (!ConsentManager.INSTANCE.isPrivacyOptionsRequired()) {
            return true;
        }
        fragment.showAdsPrivacyOptions();
        return true;
    }

    private final void sendFeedback() {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Send feedback");
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ContextActivityExtensionsKt.startActivitySafelyFromFragment(this, (new IntentFactory(context)).feedbackIntent());
    }

    private final void showAdsPrivacyOptions() {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Show ads privacy options");
        ConsentManager consentManager = ConsentManager.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // The form's Completable completes when the user is done with it; completion runs
        // refreshAdsConsent and any error goes to captureException.
        Completable privacyOptionsForm = consentManager.createPrivacyOptionsForm(activity);
        Action onComplete = () -> refreshAdsConsent(this);
        Disposable disposable = privacyOptionsForm.subscribe(onComplete, error -> handleConsentError(error));
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        DisposableKt.addTo(disposable, this.consentDisposable);
    }

    private static final void refreshAdsConsent(SettingsFragment fragment) {
        ConsentManager consent = ConsentManager.INSTANCE;
        consent.logConsentChanged();
        boolean canRequest = consent.canRequestAds();
        // onAdsConsentUpdated acts only on events carrying this key, so this post leads back into
        // refreshAdsPrivacyPreference.
        fragment.eventBus.post(new AdsConsentUpdatedEvent(canRequest, "SettingsFragment"));
    }

    private static final Unit handleConsentError(Throwable throwable) {
        Diagnostics.INSTANCE.captureException(throwable);
        return Unit.INSTANCE;
    }

    private final void showChromeInduction() {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Show Chrome induction");
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        UrlLauncher.openInBrowser(activity, AppConfig.INSTANCE.getChromeInductionUrl());
    }

    private final void showDiagnosticsConsent() {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Show diagnostics consent");
        // The dialog gets the same "SettingsFragment" key that onDiagnosticConsentChange checks.
        DiagnosticsConsentDialogFragment dialog = DiagnosticsConsentDialogFragment.Companion.newInstance("SettingsFragment", true);
        dialog.show(this.getParentFragmentManager(), "diagnostics");
    }

    private final void showPrivacyPolicy() {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Show privacy policy");
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        UrlLauncher.openInCustomTab(activity, AppConfig.INSTANCE.getPrivacyPolicyUrl());
    }

    private final void refreshAdsPrivacyPreference() {
        // Does nothing if the preference XML has no entry with this key.
        Preference preference = this.findPreference("adsPrivacyOptions");
        if (preference != null) {
            Disposable previous = this.adsPrivacyDisposable;
            if (previous != null) {
                previous.dispose();
            }

            ConsentManager consentManager = ConsentManager.INSTANCE;
            FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            Completable consentUpdate = consentManager.requestConsentInfoUpdate(activity);
            Action onComplete = () -> updatePreferenceState(this, preference);
            // If the update fails, the error handler leaves the entry visible and enabled so the
            // options can still be opened, and the click handler checks again before showing the
            // form.
            this.adsPrivacyDisposable = consentUpdate.subscribe(onComplete, error -> handleAdsPrivacyError(preference, error));
        }

    }

    private static final void updatePreferenceState(SettingsFragment fragment, Preference preference) {
        fragment.updateAdsPrivacyPreference(preference);
    }

    private static final Unit handleAdsPrivacyError(Preference preference, Throwable throwable) {
        preference.setVisible(true);
        preference.setEnabled(true);
        preference.setSummary(R.string.settings_adsPrivacyOptions_summary);
        Diagnostics.INSTANCE.captureException(throwable);
        return Unit.INSTANCE;
    }




    @Override
    public void onDestroyView() {
        // Disposing here stops pending consent callbacks from touching preferences after the view
        // is gone.
        Disposable disposable = this.adsPrivacyDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.consentDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistered here to match the registration in onCreatePreferences, which runs in onCreate.
        this.eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consent status can change while the screen is away, so it is requested again on every
        // resume.
        this.refreshAdsPrivacyPreference();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Diagnostics.INSTANCE.logBreadcrumb("settings", "Open Settings");
        this.setPreferencesFromResource(R.xml.preferences, rootKey);
        Preference preference = this.findPreference("version");
        if (preference != null) {
            String versionSuffix = AppConfig.INSTANCE.getVersionSuffix();
            // For a suffix of "rc1" this gives "3.5.0 (rc1)"; a blank suffix gives plain "3.5.0".
            preference.setSummary(StringsKt.isBlank(versionSuffix) ? "3.5.0" : "3.5.0 (" + versionSuffix + ")");
        }

        preference = this.findPreference("feedback");
        if (preference != null) {
            preference.setOnPreferenceClickListener((it) -> onFeedbackClicked(this, it));

        }

        preference = this.findPreference("chromeInduction");
        if (preference != null) {
            preference.setOnPreferenceClickListener((it) -> onChromeInductionClicked(this, it));
        }

        preference = this.findPreference("privacyPolicy");
        if (preference != null) {
            preference.setOnPreferenceClickListener((it) -> onPrivacyPolicyClicked(this, it));
        }

        preference = this.findPreference("diagnosticsConsent");
        if (preference != null) {
            // Set from the current consent here; onDiagnosticConsentChange keeps it up to date
            // afterwards.
            preference.setSummary(DiagnosticsConsentManager.INSTANCE.isAllowed()
                    ? R.string.settings_value_enabled
                    : R.string.settings_value_disabled);
            preference.setOnPreferenceClickListener((it) -> onDiagnosticsClicked(this, it));
        }

        preference = this.findPreference("adsPrivacyOptions");
        if (preference != null) {
            // Shown and enabled until the first refresh in onResume decides whether the entry is
            // needed.
            preference.setVisible(true);
            preference.setEnabled(true);
            preference.setSummary(R.string.settings_adsPrivacyOptions_summary);
            preference.setOnPreferenceClickListener((it) -> onAdsPrivacyClicked(this, it));
        }

        // Registered after the preferences exist so that the event handlers can find them.
        this.eventBus.register(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onAdsConsentUpdated(AdsConsentUpdatedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Events that carry any other request key are ignored.
        if (Intrinsics.areEqual(event.getRequestKey(), "SettingsFragment")) {
            this.refreshAdsPrivacyPreference();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onDiagnosticConsentChange(DiagnosticsConsentChangedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (Intrinsics.areEqual(event.getRequestKey(), "SettingsFragment")) {
            Preference diagnosticsPreference = this.findPreference("diagnosticsConsent");
            if (diagnosticsPreference != null) {
                // Any status other than ALLOWED shows the disabled label.
                diagnosticsPreference.setSummary(event.getStatus() == ConsentStatus.ALLOWED
                        ? R.string.settings_value_enabled
                        : R.string.settings_value_disabled);
            }
        }

    }
}
