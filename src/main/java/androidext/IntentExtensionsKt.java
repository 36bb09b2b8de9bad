/*
 * Intent helpers: a null-tolerant string form for logging, and extraction of a download URL from
 * shared text.
 */
package androidext;

import android.content.Intent;

import app.download2.DownloadUrl;
import app.util.UrlFinderKt;

public abstract class IntentExtensionsKt {
  public static final String intentToString(Intent intent) {
    if (intent == null) {
      return "null";
    } else {
      return intent.toString();
    }
  }

  /**
   * Returns null when the intent has no EXTRA_TEXT or its text holds no recognisable download URL.
   */
  public static final DownloadUrl getSharedTextUrl(Intent intent) {
    CharSequence extraText = intent.getCharSequenceExtra("android.intent.extra.TEXT");
    if (extraText != null) {
      String text = extraText.toString();
      if (text != null) {
        DownloadUrl url = UrlFinderKt.findDownloadUrl(text);
        if (url != null) {
          return url;
        }
      }
    }

    return null;
  }
}
