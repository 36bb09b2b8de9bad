package app.util;

import android.webkit.MimeTypeMap;

import oa.s_2;

public abstract class MimeTypes {
    /**
     * MimeTypeMap returns null for an extension it has no mapping for, so callers must handle
     * null.
     */
    public static final String mimeTypeOf(String fileName) {
        s_2.e(fileName, "filename");
        String extension = extensionOf(fileName);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static final String extensionOf(String fileName) {
        s_2.e(fileName, "filename");
        return xa.p_2.G0(fileName, '.', "");
    }
}
