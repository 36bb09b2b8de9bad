/*
 * Stores nullable Date and Integer values in SharedPreferences, with a missing key standing for
 * null. Getters check contains first, and putters remove the key when given null. Dates are kept
 * as epoch milliseconds.
 */
package androidext;

import android.content.SharedPreferences;

import java.util.Date;

public abstract class SharedPreferencesExtensionsKt {
  public static final Date getDate(SharedPreferences preferences, String key) {
    // The contains check keeps a stored 0 apart from absence, so a saved Date(0) reads back as
    // Date(0), not null.
    return !preferences.contains(key) ? null : new Date(preferences.getLong(key, 0L));
  }

  public static final Integer getIntegerOrNull(SharedPreferences preferences, String key) {
    return !preferences.contains(key) ? null : preferences.getInt(key, 0);
  }

  public static final void putDate(SharedPreferences.Editor editor, String key, Date value) {
    if (value != null) {
      editor.putLong(key, value.getTime());
    } else {
      editor.remove(key);
    }

  }

  public static final void putInteger(SharedPreferences.Editor editor, String key, Integer value) {
    if (value != null) {
      editor.putInt(key, value);
    } else {
      editor.remove(key);
    }

  }
}
