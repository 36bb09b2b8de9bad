package download;

import java.util.regex.Pattern;

import oa.s_2;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

public abstract class GoogleUrlKt {
    private static final Pattern googleDomainPattern;

    static {
        Pattern compile = Pattern.compile("^(www\\.)?google\\.[\\w-.]+$", 2);
        s_2.d(compile, "compile(...)");
        googleDomainPattern = compile;
    }

    // Returns the target of a Google redirect link, or the given URL otherwise
    public static final DownloadUrl unwrapGoogleRedirect(DownloadUrl downloadUrl) {
        s_2.e(downloadUrl, "url");
        if (googleDomainPattern.matcher(downloadUrl.getHost()).matches()
            && s_2.a(downloadUrl.getPath(), "url")) {
            String target = downloadUrl.getQueryParameter("url");
            DownloadUrl unwrapped = target != null ? DownloadUrlKt.parseOrNull(target) : null;
            // A missing or unparsable url parameter leaves the link as it was.
            if (unwrapped != null) return unwrapped;
        }
        return downloadUrl;
    }
}
