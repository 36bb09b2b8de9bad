/*
 * Reads the primary clip from the system clipboard service and parses its first item into a
 * download URL. It returns null when the service, the clip or the item is missing.
 */
package app.diagnostics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidext.ClipDataExtensionsKt;

import androidx.core.content.ContextCompat;

import app.download2.DownloadUrl;

public final class ContextClipboardReader implements ClipboardReader {
    private final Context context;

    public ContextClipboardReader(Context context) {
        this.context = context;
    }

    @Override
    public DownloadUrl getClipboardUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) ContextCompat.getSystemService(context, ClipboardManager.class);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = ClipDataKt.firstItem(clipData);
                if (item != null) {
                    // Only the first item is parsed, and any further items in a clip with several
                    // items are ignored.
                    return ClipDataExtensionsKt.parseUrl(item);
                }
            }
        }
        return null;
    }
}
