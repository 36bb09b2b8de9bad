/*
 * Shows a preference screen for visualization style, notification sound and vibration, backed by a
 * private "settings" file rather than the default shared preferences. loadSettings copies the
 * stored values into the preference widgets and their summaries. onPreferenceChange keeps the
 * summaries and notificationUri current while the user edits. saveSettings writes the values back
 * only when the activity is finishing. The notification URI is also copied into the default shared
 * preferences.
 */
package com.brirevel.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;

import com.hwkrbbt.downloadall.R;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	private SharedPreferences prefs;
	private ListPreference visualizationPref;
	private RingtonePreference notificationPref;
	private CheckBoxPreference vibratePref;

	private String notificationUri;
	/**
	 * Maps each stored visualization value to its display name, filled by loadSettings and used
	 * for the list summary.
	 */
	private Map visualizationNames = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A separate file from the default shared preferences, which the XML preference widgets
		// persist to under their own keys.
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Use the main theme without the splash screen.
		setTheme(R.style.Theme_MainNoSplash);

		addPreferencesFromResource(R.xml.preferences);
		visualizationPref = (ListPreference) findPreference("Download_Visualization");
		notificationPref = (RingtonePreference) findPreference("Download_Notification");
		vibratePref = (CheckBoxPreference) findPreference("Download_Vibrate");

		loadSettings();

		visualizationPref.setOnPreferenceChangeListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-set on every resume; the visualization listener is set once in onCreate, and both
		// route to onPreferenceChange.
		notificationPref.setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saving only when finishing means a pause, such as opening the ringtone picker, writes
		// nothing.
		if (this.isFinishing()) {
			saveSettings();
		}
	}

	private void loadSettings() {
		// Initialize the visualization names map and update the list preference
		// summary to show the current value.
		String[] names = getResources().getStringArray(
				R.array.pref_visualizations);
		String[] values = getResources().getStringArray(
				R.array.pref_visualization_values);
		// values[i] is paired with names[i], so names needs at least as many entries as values.
		for (int i = 0; i < values.length; i++) {
			visualizationNames.put(values[i], names[i]);
		}
		// Defaults to "circle"; a stored value missing from the map leaves the summary null.
		String selectedValue = prefs.getString("visualization", "circle");
		visualizationPref.setValue(selectedValue);
		visualizationPref.setSummary((CharSequence) visualizationNames
				.get(selectedValue));

		// Initialize the notification ringtone summary
		String defaultNotification = prefs.getString(
				"Download_NotificationDefault",
				Settings.System.DEFAULT_NOTIFICATION_URI.toString());
		// Fallback order: "Download_Notification" in settings, then
		// "Download_NotificationDefault", then the system default notification URI.
		notificationUri = prefs.getString("Download_Notification",
				defaultNotification);
		updateRingtoneSummary(notificationPref, Uri.parse(notificationUri));

		// Copy the notification URI into the default shared preferences
		SharedPreferences defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor defaultEditor = defaultPrefs.edit();
		defaultEditor.putString("Download_Notification", notificationUri);
		defaultEditor.commit();

		vibratePref.setChecked(prefs.getBoolean("Download_Vibrate", true));
	}

	private void saveSettings() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("visualization", visualizationPref.getValue());
		editor.putString("Download_Notification", notificationUri);
		editor.putBoolean("Download_Vibrate", vibratePref.isChecked());

		editor.commit();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if ("Download_Visualization".equals(preference.getKey())) {
			visualizationPref
					.setSummary((CharSequence) visualizationNames.get(newValue));
		} else if ("Download_Notification".equals(preference.getKey())) {
			notificationUri = (String) newValue;
			RingtonePreference ringtone = (RingtonePreference) preference;
			updateRingtoneSummary(ringtone, Uri.parse(notificationUri));
		}

		// Returning true accepts the change, so the preference persists the new value.
		return true;
	}

	private void updateRingtoneSummary(RingtonePreference ringtonePref,
			Uri uri) {
		// When no ringtone resolves for the URI, the summary shows the silent label.
		Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
		if (ringtone != null) {
			ringtonePref.setSummary(ringtone.getTitle(this));
		} else {
			ringtonePref.setSummary(R.string.prefValue_notificationSilent);
		}
	}
}
