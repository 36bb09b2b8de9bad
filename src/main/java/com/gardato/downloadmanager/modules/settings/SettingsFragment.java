/*
 * Builds the settings screen from a preference XML resource and wires four of its entries to
 * actions: a feedback intent, two web pages opened through UrlOpener, and the app-wide consent
 * form. Each entry is looked up by key, and a key the resource lacks is skipped, so that row
 * simply gets no handler. The handlers run only on click and use requireContext or
 * requireActivity, which hold only while the fragment is attached.
 */
package com.gardato.downloadmanager.modules.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.gardato.downloadmanager.app.AppContainer;
import com.gardato.downloadmanager.app.FeedbackIntentBuilder;

import shared.common.ads.consent.ConsentManager;
import shared.common.ui.web.util.UrlOpener;

import java.util.HashMap;

public final class SettingsFragment extends PreferenceFragmentCompat
{
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Must run before any findPreference call, because the lookups search the hierarchy this
		// call inflates; rootKey lets the same resource show a nested screen.
		setPreferencesFromResource(com.hwkrbbt.downloadall.R.xml.preferences, rootKey);
		Preference feedbackPref, versionPref, chromePref, privacyPref, adsPref;

		versionPref = findPreference("version");
		if (versionPref != null) {
			// The summary is a fixed literal rather than a value read at runtime, so it has to be
			// edited by hand to stay current.
			versionPref.setSummary("3.0.5");
		}

		feedbackPref = findPreference("feedback");
		if (feedbackPref != null) {
			feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					onFeedbackClick();
					// Returning true marks the click as handled, so the preference's own default
					// action, such as an intent declared in XML, does not also run; the other
					// three listeners do the same.
					return true;
				}
			});
		}

		chromePref = findPreference("chromeInduction");
		if (chromePref != null) {
			chromePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					openChromeHowTo();
					return true;
				}
			});
		}

		privacyPref = findPreference("privacyPolicy");
		if (privacyPref != null) {
			privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					openPrivacyPolicy();
					return true;
				}
			});
		}

		adsPref = findPreference("personalizedAdsConsent");
		if (adsPref != null) {
			adsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					showAdsConsent();
					return true;
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super.onDestroyView(), so the cached views are dropped only once the superclass
		// has finished.
		clearViewCache();
	}

	private void onFeedbackClick() {
		Intent intent = new FeedbackIntentBuilder(requireContext()).build();
		// Only launch when some app can handle the feedback intent
		if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	private void openChromeHowTo() {
		// Uses UrlOpener.openUrl, while the privacy policy below goes through UrlOpener.browseUrl.
		UrlOpener.openUrl(requireActivity(), "https://sites.google.com/site/brirevel/download-all/howto-chrome");
	}

	private void showAdsConsent() {
		// The manager comes from the static AppContainer.instance, so that container must be set
		// up before this row can be clicked.
		ConsentManager consentManager = AppContainer.instance.getConsentManager();
		consentManager.showConsentForm(requireActivity(), true);
	}

	private void openPrivacyPolicy() {
		UrlOpener.browseUrl(requireActivity(), "https://sites.google.com/site/brirevel/download-all/privacy-policy");
	}

	/**
	 * Public, so the view cache can be emptied from outside as well as from onDestroyView; it does
	 * nothing while the map is null.
	 */
	public void clearViewCache() {
		// Copies the field into a local, so the null check and the clear act on the same
		// reference.
		HashMap viewCache = this.viewCache;
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	private HashMap viewCache;
}
