/*
 * Singleton over a private preferences file holding a timestamp key and an allowed flag, read and
 * written independently of each other. Companion.getInstance creates it lazily under its lock and
 * returns the same store afterward.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Stores the diagnostics consent answer in SharedPreferences: whether it was allowed and when it
 * was given. No date means the user has not answered yet.
 */
public final class ConsentStore {
    public static final Companion Companion = new Companion();

    private static ConsentStore instance;

    private final SharedPreferences preferences;

    private ConsentStore(Context context) {
        this.preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public final Date getConsentDate() {
        // -1 marks a missing key; any stored negative time, meaning before 1970, also reads as
        // null.
        long time = preferences.getLong("consent_date", -1L);
        return time < 0 ? null : new Date(time);
    }

    public final void setConsentDate(Date date) {
        SharedPreferences.Editor editor = preferences.edit();
        if (date == null) {
            // Removing the key makes getConsentDate report null again.
            editor.remove("consent_date");
        } else {
            editor.putLong("consent_date", date.getTime());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public final boolean isAllowed() {
        return preferences.getBoolean("consent_allowed", false);
    }

    public final void setAllowed(boolean allowed) {
        preferences.edit().putBoolean("consent_allowed", allowed).apply();
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized ConsentStore getInstance(Context context) {
            if (instance == null) {
                // Only the first caller's context is used, reduced to the application context so
                // the singleton holds no activity.
                instance = new ConsentStore(context.getApplicationContext());
            }
            return instance;
        }
    }
}
