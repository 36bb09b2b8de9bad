/*
 * Looks up a file's MIME type from the text after its last dot, using Android's MimeTypeMap.
 */
package app.util;

import android.webkit.MimeTypeMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class MimeTypes {
    public static final String mimeTypeOf(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "filename");
        String extension = extensionOf(fileName);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static final String extensionOf(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "filename");
        // Returns an empty string when the name has no dot, e.g. "README"; "a.tar.gz" gives "gz".
        return kotlin.text.StringsKt.substringAfterLast(fileName, '.', "");
    }
}
