/*
 * Detects Google redirect links, meaning a Google host whose getPath() is url, and returns the
 * DownloadUrl parsed from their url query parameter.
 */
package download;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

public abstract class GoogleUrlKt {
    private static final Pattern googleDomainPattern;

    static {
        Pattern compile = Pattern.compile("^(www\\.)?google\\.[\\w-.]+$", Pattern.CASE_INSENSITIVE);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        googleDomainPattern = compile;
    }

    // Returns the target of a Google redirect link, or the given URL otherwise
    public static final DownloadUrl unwrapGoogleRedirect(DownloadUrl downloadUrl) {
        Intrinsics.checkNotNullParameter(downloadUrl, "url");
        if (googleDomainPattern.matcher(downloadUrl.getHost()).matches()
            && Intrinsics.areEqual(downloadUrl.getPath(), "url")) {
            String target = downloadUrl.getQueryParameter("url");
            DownloadUrl unwrapped = target != null ? DownloadUrlKt.toDownloadUrl(target) : null;
            if (unwrapped != null) return unwrapped;
        }
        return downloadUrl;
    }
}
