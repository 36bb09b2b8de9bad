package download;

import kotlin.collections.SetsKt;

import android.webkit.MimeTypeMap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public abstract class FileNameKt {
    private static final DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private static final kotlin.ranges.CharRange controlCharRange = new kotlin.ranges.CharRange('\u0000', '\u001F');
    private static final Set<Character> illegalChars = SetsKt.setOf(new Character[] {
        '\'', '"', '/', '\\', '*', '?', '!', '|', ';', ':', '+', '<', '>', '[', ']', '\u007F'});

    public static final String ensureExtension(String filename, String contentType) {
        return appendExtension(filename, contentType);
    }

    public static final String defaultFileName(String contentType)  {
        return timestampedName(contentType);
    }

    public static final String stripPathSeparators(String name) {
        return removePathSeparators(name);
    }

    public static final String replaceIllegalChars(String name) {
        return sanitizeName(name);
    }

    public static final String stripQueryAndFragment(String path) {
        return removeQueryAndFragment(path);
    }

    private static String appendExtension(String name, String contentType) {
        if (StringsKt.contains(name, ".", false)) return name;
        String candidate = guessExtension(contentType);
        if (candidate == null) candidate = "bin";
        return name + "." + candidate;
    }

    public static final boolean containsAnyOf(CharSequence sequence, Set chars) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(chars, "set");

        for(int i = 0; i < sequence.length(); ++i) {
            char it = sequence.charAt(i);
            if (chars.contains(it)) {
                return true;
            }
        }

        return false;
    }

    public static final boolean containsCharIn(CharSequence sequence, kotlin.ranges.CharRange range) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(range, "range");

        for(int i = 0; i < sequence.length(); ++i) {
            char it = sequence.charAt(i);
            if (range.contains(it)) {
                return true;
            }
        }

        return false;
    }

    private static String guessExtension(String contentType) {
        return contentType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
    }

    private static String timestampedName(String contentType) {
        return appendExtension("Download-" + LocalDateTime.now().format(timestampFormatter), contentType);
    }

    private static String removePathSeparators(String name) {
        String tail = StringsKt.substringAfterLast(name, "/", name);
        return StringsKt.substringAfterLast(tail, "\\", tail);
    }

    // Each run of control or illegal characters becomes a single underscore
    private static String sanitizeName(String name) {
        StringBuffer sb = new StringBuffer();
        int len = name.length();
        boolean replacementAllowed = true;

        for(int i = 0; i < len; ++i) {
            char ch = name.charAt(i);
            kotlin.ranges.CharProgression range = controlCharRange;
            char start = range.getFirst();
            boolean inControlRange = ch <= range.getLast() && start <= ch;
            boolean isIllegal = illegalChars.contains(ch);
            if (!inControlRange && !isIllegal) {
                sb.append(ch);
                replacementAllowed = true;
            }else if (replacementAllowed) {
                sb.append("_");
                replacementAllowed = false;
            }
        }

        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public static final boolean isValidName(CharSequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return sequence.length() > 0 && !containsCharIn(sequence, controlCharRange) && !containsAnyOf(sequence, illegalChars);
    }

    private static String removeQueryAndFragment(String path) {
        String withoutQuery = StringsKt.substringBefore(path, "?", path);
        return StringsKt.substringBefore(withoutQuery, "#", withoutQuery);
    }
}
