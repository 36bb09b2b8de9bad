/*
 * Starts MainActivity under Robolectric with an intent built from system properties and lets the
 * main looper and background work run for about three seconds. It then prints the navigation
 * destination, the toolbar title, the first list's rows and every showing dialog's visible views.
 * The helpers walk view trees recursively, and printDialogs also walks nested fragment managers.
 */
package com.gardato.dstorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.gardato.dstorm.modules.main.MainActivity;
import com.hwkrbbt.downloadall.R;

import java.time.Duration;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): Robolectric creates MainApplication from the manifest, then MainActivity,
 * optionally with -Durl=... as a VIEW intent (or SEND text with -Dsend=true). It runs the main looper
 * and prints what the screen shows. It asserts nothing; `mvn test` leaves it out (not a *Test class).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        // Registers the media store provider under the "media" authority, so the app's media
        // queries reach it under Robolectric.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        String url = System.getProperty("url", "");
        // Boolean.getBoolean reads the "send" system property; without it, a URL becomes a VIEW
        // intent.
        if (!url.isEmpty() && Boolean.getBoolean("send")) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        } else if (!url.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // setup() takes the activity through create, start and resume, so its first screen is laid
        // out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {   // ~3 s for background work (e.g. the URL query) to report back
            // idleFor advances the paused looper's clock and runs whatever falls due, while the
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        NavDestination destination = Navigation.findNavController(activity, R.id.navHostFragment).getCurrentDestination();
        System.out.println("== screen");
        System.out.println("destination: " + destination.getLabel() + " (" + activity.getResources().getResourceEntryName(destination.getId()) + ")");
        System.out.println("toolbar: " + activity.getSupportActionBar().getTitle());
        View content = activity.findViewById(R.id.navHostFragment);
        // The first RecyclerView found depth-first under the navigation host, or null if the
        // screen has none.
        RecyclerView list = find(content, RecyclerView.class);
        if (list != null) {
            // The adapter count covers all rows, but the loop below prints only rows that are laid
            // out as children.
            System.out.println("list rows: " + list.getAdapter().getItemCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  row: " + texts(list.getChildAt(i)));
            }
        }
        printDialogs(activity.getSupportFragmentManager());
    }

    private static void printDialogs(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Only dialogs that exist and are showing are printed.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                System.out.println("== dialog " + fragment.getClass().getSimpleName());
                // The alert title is printed once here and then skipped in printViews.
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (title != null) System.out.println("title: " + title.getText());
                printViews(dialog.getWindow().getDecorView(), title);
            }
            // Recurses into the child fragment managers of added fragments, so nested dialogs are
            // printed as well.
            if (fragment.isAdded()) printDialogs(fragment.getChildFragmentManager());
        }
    }

    private static void printViews(View view, View skip) {
        // Skips the title, and any view that is invisible or gone, together with its subtree.
        if (view == skip || view.getVisibility() != View.VISIBLE) return;
        // EditText and Button both extend TextView, so they must be tested before the plain
        // TextView branch.
        if (view instanceof EditText) {
            System.out.println("field: [" + ((EditText) view).getText() + "] hint: " + ((EditText) view).getHint());
        } else if (view instanceof Button) {
            System.out.println("button: " + ((Button) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), skip);
        }
    }

    private static String texts(View view) {
        // Hidden views add no text, and each visible TextView contributes its text followed by a
        // separator.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: a matching view is returned before its children are looked at.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
