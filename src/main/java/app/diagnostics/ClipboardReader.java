/*
 * Declares a source that supplies a download URL taken from the clipboard.
 */
package app.diagnostics;

import app.download2.DownloadUrl;

public interface ClipboardReader {
    DownloadUrl getClipboardUrl();
}
