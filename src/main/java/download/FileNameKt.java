package download;

import aa.r0_2;

import android.webkit.MimeTypeMap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import xa.p_2;

public abstract class FileNameKt {
    private static final DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private static final ua.c_2 controlCharRange = new ua.c_2('\u0000', '\u001F');
    private static final Set<Character> illegalChars = r0_2.f(new Character[] {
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
        if (p_2.Q(name, ".", false, 2, null)) return name;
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

    public static final boolean containsCharIn(CharSequence sequence, ua.c_2 range) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(range, "range");

        for(int i = 0; i < sequence.length(); ++i) {
            char it = sequence.charAt(i);
            if (range.g(it)) {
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
        return p_2.J0(p_2.J0(name, "/", null, 2, null), "\\", null, 2, null);
    }

    // Each run of control or illegal characters becomes a single underscore
    private static String sanitizeName(String name) {
        StringBuffer sb = new StringBuffer();
        int len = name.length();
        boolean lastAppendIsReplace = true;

        for(int i = 0; i < len; ++i) {
            char ch = name.charAt(i);
            ua.a_2 range = controlCharRange;
            char start = range.c();
            boolean inControlRange = ch <= range.e() && start <= ch;
            boolean isIllegal = illegalChars.contains(ch);
            if (!inControlRange && !isIllegal) {
                sb.append(ch);
                lastAppendIsReplace = true;
            }else if (lastAppendIsReplace) {
                sb.append("_");
                lastAppendIsReplace = false;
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
        String path2 = p_2.L0(path, "?", null, 2, null);
        return p_2.L0(path2, "#", null, 2, null);
    }
}
