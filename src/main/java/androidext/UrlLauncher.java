/*
 * Launches a URL string either as an ACTION_VIEW intent handed to startActivitySafely, or as a
 * Custom Tab built with default settings. The Custom Tab path falls back to the browser path only
 * when launching throws ActivityNotFoundException.
 */
package androidext;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a web page in the browser, or in a Custom Tab that falls back to the browser when no
 * app can show one.
 */
public final class UrlLauncher {
    private UrlLauncher() {
    }

    public static void openInBrowser(Activity activity, String url) {
        ContextActivityExtensionsKt.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openInCustomTab(Activity activity, String url) {
        try {
            new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException exception) {
            openInBrowser(activity, url);
        }
    }
}
