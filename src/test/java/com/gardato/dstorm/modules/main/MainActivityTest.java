/*
 * Launches MainActivity under Robolectric as a fresh install and checks what the user sees at
 * start: the queue destination and its title, the diagnostics consent dialog and its effect on
 * Sentry and on the banner ad slot, ad-free mode, and the intent that opens History. start() tears
 * down any previous launch before building a new one, so a second call acts like an app restart
 * that reads the stored answer. The dialog is found by its tag diagnostics in the activity's
 * fragment manager, and answer() clicks one of its buttons and then idles the looper.
 */
package com.gardato.dstorm.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;

import com.hwkrbbt.downloadall.R;

import app.adfree.AdFreeStatus;
import app.consent.ConsentStatus;
import app.consent.ConsentStore;
import app.diagnostics2.DiagnosticsConsentManager;
import app.intent.IntentFactory;

import io.sentry.Sentry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Controller of the current launch; it is null until start() runs, and close() destroys it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void firstStart() {
        // No stored answer: the state of a fresh install.
        ConsentStore.Companion.getInstance(RuntimeEnvironment.getApplication()).setConsentDate(null);
    }

    @After
    public void close() {
        // The ad-free flag is global state, so it is reset here or it would leak into later tests.
        AdFreeStatus.setAdFreeForTest(false);
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start(android.content.Intent intent) {
        // Destroys the earlier launch first so only one MainActivity is alive, as after a restart.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the work that setup posted, such as showing the consent dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.navHostFragment).getCurrentDestination().getId();
    }

    private static DialogFragment consentDialog(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("diagnostics");
    }

    private void answer(MainActivity activity, int button) {
        DialogFragment dialog = consentDialog(activity);
        // The dialog must be showing before its button is clicked; getDialog() is null if the
        // fragment was never shown.
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnQueueWithItsTitle() {
        MainActivity activity = start(null);
        assertEquals(R.id.destination_queue, destination(activity));
        assertEquals(activity.getString(R.string.main_destination_queue), String.valueOf(activity.getSupportActionBar().getTitle()));
    }

    @Test
    public void consentDialogOnFirstStartAndNotAgainAfterAllow() {
        MainActivity activity = start(null);
        View bannerSlot = activity.findViewById(R.id.bannerAdSlot);
        assertEquals(View.VISIBLE, bannerSlot.getVisibility());
        // Accepting must record ALLOWED, enable Sentry and dismiss the dialog.
        answer(activity, R.id.accept);
        // The answer moves on to the ads consent, which does not allow ads here: the banner slot goes.
        assertEquals(View.GONE, bannerSlot.getVisibility());
        assertNull(consentDialog(activity));
        assertEquals(ConsentStatus.ALLOWED, DiagnosticsConsentManager.INSTANCE.getStatus());
        assertTrue(Sentry.isEnabled());

        // A second launch finds the stored answer and shows no dialog.
        assertNull(consentDialog(start(null)));
    }

    @Test
    public void rejectKeepsDiagnosticsOff() {
        MainActivity activity = start(null);
        answer(activity, R.id.reject);
        assertEquals(ConsentStatus.REJECTED, DiagnosticsConsentManager.INSTANCE.getStatus());
        assertFalse(DiagnosticsConsentManager.INSTANCE.isAllowed());
        assertFalse(Sentry.isEnabled());
        assertNull(consentDialog(start(null)));
    }

    @Test
    public void adFreeHidesTheBannerSlotAtStart() {
        // Set before start() because the banner slot is hidden as the activity starts.
        AdFreeStatus.setAdFreeForTest(true);
        assertEquals(View.GONE, start(null).findViewById(R.id.bannerAdSlot).getVisibility());
    }

    @Test
    public void historyNotificationTapOpensHistory() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same intent a history notification carries, so routing is checked from the
        // launch intent itself.
        MainActivity activity = start(new IntentFactory(context).historyIntent());
        assertEquals(R.id.destination_history, destination(activity));
    }
}
