/*
 * Opens the Settings destination through the nav controller of a freshly built MainActivity and
 * checks its preferences by key. It covers the version summary, the feedback mail intent, and the
 * diagnostics consent summary. That summary must follow answers given in the consent dialog, the
 * stored choice when the screen is reopened, and DiagnosticsConsentChangedEvent posts on the event
 * bus. Only events whose source is SettingsFragment must change it, and this must still hold after
 * the fragment's view is recreated. The looper is idled after each step so navigation and dialog
 * work run before the asserts.
 */
package com.gardato.dstorm.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.gardato.dstorm.modules.main.MainActivity;
import com.hwkrbbt.downloadall.R;

import app.consent.ConsentStatus;
import app.diagnostics2.DiagnosticsConsentChangedEvent;
import app.intent.AppModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Nav host of the activity; settings() reads its primary fragment, so it always returns the
     * Settings fragment currently shown.
     */
    private NavHostFragment host;

    @Before
    public void openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // Settings is opened by navigating to it directly instead of through the UI.
        host.getNavController().navigate(R.id.destination_settings);
        idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String summary(String key) {
        return summary(settings(), key);
    }

    private static String summary(SettingsFragment fragment, String key) {
        // String.valueOf turns a null summary into the text null instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    @Test
    public void versionRowShowsTheAppVersion() throws Exception {
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(versionName, summary("version"));
    }

    @Test
    public void feedbackStartsMailIntentWithDeviceInfo() {
        // Clears activities started earlier, so the next one read is the one from the feedback
        // click.
        shadowOf(activity).clearNextStartedActivities();
        settings().findPreference("feedback").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        // The mail body must carry device details, including the Android Version text.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("Android Version"));
    }

    private void answerConsentDialog(int buttonId) {
        settings().findPreference("diagnosticsConsent").performClick();
        idle();
        // The consent dialog is added to the manager that holds the Settings fragment, under the
        // tag diagnostics.
        FragmentManager manager = settings().getParentFragmentManager();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("diagnostics");
        dialog.getDialog().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void changedDiagnosticsConsentShowsInSummaryAndOnReopen() {
        String enabled = activity.getString(R.string.settings_value_enabled);
        String disabled = activity.getString(R.string.settings_value_disabled);
        answerConsentDialog(R.id.reject);
        assertEquals(disabled, summary("diagnosticsConsent"));
        answerConsentDialog(R.id.accept);
        assertEquals(enabled, summary("diagnosticsConsent"));

        // A new screen reads the stored choice, not the one seen when the app started.
        host.getNavController().popBackStack();
        host.getNavController().navigate(R.id.destination_settings);
        idle();
        assertEquals(enabled, summary("diagnosticsConsent"));
    }

    @Test
    public void consentEventsReachOnlyThisScreenAndSurviveViewRecreation() {
        SettingsFragment fragment = settings();
        FragmentManager manager = fragment.getParentFragmentManager();
        // Detach and attach within the same manager destroy and rebuild the view but keep the
        // fragment, so the event subscription must survive view recreation.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        String enabled = activity.getString(R.string.settings_value_enabled);
        String disabled = activity.getString(R.string.settings_value_disabled);

        // Events are posted straight to the app's event bus, and the assert follows at once with
        // no idling.
        AppModule.INSTANCE.getEventBus().post(new DiagnosticsConsentChangedEvent(ConsentStatus.ALLOWED, "SettingsFragment"));
        assertEquals(enabled, summary(fragment, "diagnosticsConsent"));
        // An event from another source must leave the summary as it is.
        AppModule.INSTANCE.getEventBus().post(new DiagnosticsConsentChangedEvent(ConsentStatus.REJECTED, "another screen"));
        assertEquals(enabled, summary(fragment, "diagnosticsConsent"));
        AppModule.INSTANCE.getEventBus().post(new DiagnosticsConsentChangedEvent(ConsentStatus.REJECTED, "SettingsFragment"));
        assertEquals(disabled, summary(fragment, "diagnosticsConsent"));
    }
}
