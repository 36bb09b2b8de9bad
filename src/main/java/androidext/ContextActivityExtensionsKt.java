/*
 * Starts an activity from a Context or a Fragment and catches any exception, such as no app
 * matching the intent, so the caller continues instead of crashing.
 */
package androidext;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.diagnostics.Diagnostics;
import logging.Logger;

public abstract class ContextActivityExtensionsKt {
  public static final void startActivitySafely(Context context, Intent intent) {
    try {
      context.startActivity(intent);
    } catch (Exception exception) {
      Logger.error$default(Logger.INSTANCE, "No matching activity for intent: " + intent, null, 2, null);
      Diagnostics.INSTANCE.captureException(exception);
    }
  }

  /**
   * Unlike the Context version, a failure here is only reported to diagnostics and is not logged.
   */
  public static final void startActivitySafelyFromFragment(Fragment fragment, Intent intent) {
    try {
      fragment.startActivity(intent);
    } catch (Exception exception) {
      Diagnostics.INSTANCE.captureException(exception);
    }
  }
}
