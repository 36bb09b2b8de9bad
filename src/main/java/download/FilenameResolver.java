/*
 * Chooses a download file name from, in order, the quoted Content-Disposition filename, the last
 * segment of Content-Location, the last segment of the URL, and a timestamped default. The chosen
 * name gets an extension from the content type when it has no dot, and then has illegal characters
 * replaced.
 */
package download;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class FilenameResolver {
    private final kotlin.Lazy filenamePattern = kotlin.LazyKt.lazy(() -> createFilenamePattern());

    private static final Pattern createFilenamePattern() {
        // Only the quoted form matches, e.g. attachment; filename="a/report.pdf" captures
        // a/report.pdf, which stripPathSeparators cuts to report.pdf; an unquoted or inline value
        // yields null.
        return Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
    }

    private final Pattern getFilenamePattern() {
        return (Pattern)filenamePattern.getValue();
    }

    private final String parseContentDisposition(String contentDisposition) {
        if (contentDisposition == null) return null;

        Pattern pattern = getFilenamePattern();
        Matcher matcher = pattern.matcher(contentDisposition);
        if (matcher.find()) {
            String filename = matcher.group(1);
            Intrinsics.checkNotNull(filename);
            return FileNameKt.stripPathSeparators(filename);
        }else {
            return null;
        }
    }

    private final String parseFromPath(String url) {
        String path = Uri.decode(url);
        if (path == null) return null;
        path = FileNameKt.stripQueryAndFragment(path);
        if (path == null) return null;
        // A path ending in a separator names a directory, not a file
        return (StringsKt.endsWith(path, "/", false) || StringsKt.endsWith(path, "\\", false))
            ? null
            : FileNameKt.stripPathSeparators(path);
    }

    public final String resolveFilename(String url, String contentType, String contentDisposition, String contentLocation) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Each source returns as soon as it yields a name, so later sources are read only when
        // earlier ones give null.
        String filename = parseContentDisposition(contentDisposition);
        if (filename != null) {
            Logger.debug$default(Logger.INSTANCE, "addItem.parseFilename (Content-Disposition: " + contentDisposition + "): " + filename, null, 2, null);
            return FileNameKt.replaceIllegalChars(FileNameKt.ensureExtension(filename, contentType));
        }
        filename = parseFromPath(contentLocation);
        if (filename != null) {
            Logger.debug$default(Logger.INSTANCE, "addItem.parseFilename (Content-Location: " + contentLocation + "): " + filename, null, 2, null);
            return FileNameKt.replaceIllegalChars(FileNameKt.ensureExtension(filename, contentType));
        }
        filename = parseFromPath(url);
        if (filename != null) {
            Logger.debug$default(Logger.INSTANCE, "addItem.parseFilename (URL: " + url + "): " + filename, null, 2, null);
            return FileNameKt.replaceIllegalChars(FileNameKt.ensureExtension(filename, contentType));
        }
        // Reached when no source names a file, such as a URL whose path ends in a slash.
        return FileNameKt.replaceIllegalChars(FileNameKt.defaultFileName(contentType));

    }
}
