/*
 * Checks how strings become DownloadUrl values, how Google redirect links are replaced by their
 * target, and how the first URL is found in shared text. Parsing gives null for anything that is
 * not an http or https URL.
 */
package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.util.UrlFinderKt;

import download.GoogleUrlKt;

import org.junit.Test;

/** URL parsing for the add dialog and shared text, with the Google redirect unwrap. */
public class DownloadUrlTest {
    @Test
    public void parsesOnlyHttpUrls() {
        DownloadUrl url = DownloadUrlKt.toDownloadUrl("https://Example.org/a/b.zip?k=v%20w");
        // The host is lowercased, the path has no leading slash, and query values are
        // percent-decoded.
        assertEquals("example.org", url.getHost());
        assertEquals("a/b.zip", url.getPath());
        assertEquals("v w", url.getQueryParameter("k"));
        assertNull(DownloadUrlKt.toDownloadUrl("ftp://example.org/a"));
        assertNull(DownloadUrlKt.toDownloadUrl("not a url"));
    }

    @Test
    public void googleRedirectsAreUnwrapped() {
        // The url parameter is picked out from among others and decoded; q is ignored.
        assertEquals("https://example.org/a.zip", unwrap("https://www.google.com/url?q=x&url=https%3A%2F%2Fexample.org%2Fa.zip"));
        // Other Google country domains work too, and so does an unencoded target.
        assertEquals("http://example.org/b", unwrap("http://google.co.uk/url?url=http://example.org/b"));
    }

    @Test
    public void otherLinksStay() {
        // These cover a wrong path, a non-Google host, a url parameter that is not a URL, and no
        // url parameter at all.
        for (String link : new String[] {"https://www.google.com/search?url=https://example.org/",
                "https://notgoogle.com/url?url=https://example.org/", "https://www.google.com/url?url=nope",
                "https://www.google.com/url?q=x"}) {
            DownloadUrl url = DownloadUrlKt.toDownloadUrl(link);
            // assertSame: unwrapping returns the very same instance when there is nothing to
            // unwrap.
            assertSame(link, url, GoogleUrlKt.unwrapGoogleRedirect(url));
        }
    }

    @Test
    public void sharedTextYieldsItsFirstUrl() {
        assertEquals("https://example.org/f.zip", UrlFinderKt.findDownloadUrl("get https://example.org/f.zip now").toString());
        // Text without a link yields null.
        assertNull(UrlFinderKt.findDownloadUrl("no link here"));
    }

    private static String unwrap(String link) {
        return GoogleUrlKt.unwrapGoogleRedirect(DownloadUrlKt.toDownloadUrl(link)).toString();
    }
}
