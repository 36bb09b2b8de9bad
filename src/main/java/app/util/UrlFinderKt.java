/*
 * Pulls the first web address out of free text with AndroidX's WEB_URL pattern and converts it to
 * a DownloadUrl.
 */
package app.util;

import java.util.regex.Matcher;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class UrlFinderKt {

    /**
     * Matcher.find searches anywhere in the input, so surrounding text is allowed. Only the first
     * match is used, and null means there was no match.
     */
    public static final DownloadUrl findDownloadUrl(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        // WEB_URL also matches addresses written without a scheme, so the matched text may lack
        // http.
        Matcher matcher = androidx.core.util.PatternsCompat.WEB_URL.matcher(input);
        if (matcher.find()) {
            // group() with no index returns the whole match, not a capture group.
            String matched = matcher.group();
            Intrinsics.checkNotNullExpressionValue(matched, "group(...)");
            return DownloadUrlKt.toDownloadUrl(matched);
        }
        return null;
    }
}
