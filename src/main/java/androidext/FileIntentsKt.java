/*
 * Opens or shares a finished download through the system app chooser. A null download id shows a
 * missing-file dialog instead. Otherwise MediaStoreDownloads turns the id into a content Uri,
 * which is wrapped in a VIEW or SEND intent and launched through startActivitySafely, so a device
 * with no matching app does not crash the caller.
 */
package androidext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hwkrbbt.downloadall.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.download.MediaStoreDownloads;
import app.util.MimeTypes;

public abstract class FileIntentsKt {
  public static final void openFile(Activity activity, Long downloadId, String filename) {
    if (downloadId == null) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle(R.string.openFile_missing_title).setMessage(R.string.openFile_missing_body);
      // Mask 1 drops the OK callback, so the button only closes the dialog.
      AlertDialogExtensionsKt.setOkButton$default(builder, null, 1, null).show();
    } else {
      Uri uri = MediaStoreDownloads.getDownloadUri(downloadId);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // The MIME type is derived from the filename, so the chooser lists apps that handle that
      // type.
      intent.setDataAndType(uri, MimeTypes.mimeTypeOf(filename));
      // The grant flags give the app picked in the chooser read and write access to the content
      // Uri.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Intent chooser = Intent.createChooser(intent, activity.getString(R.string.openFile_chooser_title));
      ContextActivityExtensionsKt.startActivitySafely(activity, chooser);
    }

  }

  public static final void shareFile(Activity activity, Long downloadId) {
    if (downloadId == null) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle(R.string.openFile_missing_title).setMessage(R.string.openFile_missing_body);
      AlertDialogExtensionsKt.setOkButton$default(builder, null, 1, null).show();
    } else {
      Uri uri = MediaStoreDownloads.getDownloadUri(downloadId);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra("android.intent.extra.STREAM", uri);
      // A generic binary type is sent for every file, so share targets are not narrowed by file
      // type.
      intent.setType("application/binary");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Intent chooser = Intent.createChooser(intent, activity.getString(R.string.shareFile_chooser_title));
      ContextActivityExtensionsKt.startActivitySafely(activity, chooser);
    }

  }
}
