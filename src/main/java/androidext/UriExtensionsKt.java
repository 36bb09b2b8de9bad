/*
 * Converts a Uri to a DownloadUrl by parsing its string form. Callers treat a null result as no
 * URL.
 */
package androidext;

import android.net.Uri;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

public abstract class UriExtensionsKt {
  public static final DownloadUrl uriToUrl(Uri uri) {
    return DownloadUrlKt.toDownloadUrl(uri.toString());
  }
}
