/*
 * Extracts a download URL from one clipboard item by trying three sources in turn: the item's
 * text, then the data Uri of its Intent, then its own Uri. The first source that yields a non-null
 * DownloadUrl wins, and later sources are not consulted. Each attempt logs the raw value it
 * inspects, even when that value is null.
 */
package androidext;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;
import app.download2.DownloadUrl;
import app.util.UrlFinderKt;

public abstract class ClipDataExtensionsKt {
  public static final DownloadUrl parseUrl(ClipData.Item item) {
    DownloadUrl url = parseUrlFromText(item);
    if (url == null) {
      url = parseUrlFromIntent(item);
      if (url == null) {
        url = parseUrlFromUri(item);
      }
    }

    return url;
  }

  private static final DownloadUrl parseUrlFromText(ClipData.Item item) {
    Logger.info$default(Logger.INSTANCE, "ClipData parseUrlFromText: " + item.getText(), null, 2, null);
    CharSequence text = item.getText();
    // An item without text, such as one carrying only a Uri or an Intent, returns null so the next
    // source is tried.
    return text == null ? null : UrlFinderKt.findDownloadUrl(text);
  }

  private static final DownloadUrl parseUrlFromIntent(ClipData.Item item) {
    Logger.info$default(Logger.INSTANCE, "ClipData parseUrlFromIntentData: " + item.getIntent(), null, 2, null);
    Intent intent = item.getIntent();
    if (intent != null) {
      Uri data = intent.getData();
      if (data != null) {
        DownloadUrl url = UriExtensionsKt.uriToUrl(data);
        if (url != null) {
          return url;
        }
      }
    }

    return null;
  }

  private static final DownloadUrl parseUrlFromUri(ClipData.Item item) {
    Logger.info$default(Logger.INSTANCE, "ClipData parseUrlFromUri: " + item.getUri(), null, 2, null);
    Uri uri = item.getUri();
    return uri == null ? null : UriExtensionsKt.uriToUrl(uri);
  }
}
