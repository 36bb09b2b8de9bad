/*
 * Checks UrlQueryClient against a MockWebServer on the loopback address. A Google redirect URL is
 * unwrapped to its url parameter before a HEAD request is sent, and the response headers fill a
 * UrlQueryResult. Response codes map either to completion or to the rx status exceptions. The
 * server starts fresh for each test and serves its responses in the order they were enqueued.
 */
package download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;

import java.net.InetAddress;

import net.jalvovia.rx.ClientErrorException;
import net.jalvovia.rx.ServerErrorException;
import net.jalvovia.rx.UnknownStatusException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The add dialog's HEAD query (UrlQueryClient) and ResponseHeadersKt's status checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlQueryClientTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Turns a server path into a DownloadUrl that points at this test's server and port.
     */
    private DownloadUrl url(String path) {
        return DownloadUrlKt.toDownloadUrl(server.url(path).toString());
    }

    @Test
    public void googleRedirectIsUnwrappedAndHeadersRead() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Length", "1234")
                .setHeader("Content-Disposition", "attachment; filename=\"movie.mp4\""));
        // The target URL is percent-encoded into the url parameter; the test expects the HEAD
        // request to reach /files/x on the local server, never google.com.
        DownloadUrl wrapped = DownloadUrlKt.toDownloadUrl("https://www.google.com/url?sa=t&url="
                + java.net.URLEncoder.encode(server.url("/files/x").toString(), "UTF-8"));

        UrlQueryResult result = (UrlQueryResult) new UrlQueryClient().query(wrapped).blockingGet();

        RecordedRequest request = server.takeRequest();
        assertEquals("HEAD", request.getMethod());
        assertEquals("/files/x", request.getPath());
        // Content-Length is parsed to a Long, the quoted disposition filename loses its quotes,
        // and the result's URL is the unwrapped one, not the wrapper.
        assertEquals(Long.valueOf(1234), result.getContentLength());
        assertEquals("movie.mp4", result.getFilename());
        assertEquals(server.url("/files/x").toString(), result.getUrl().toString());
    }

    /**
     * The four queries use the four responses in order: 204 completes as a 2xx, 304 is neither a
     * client nor a server error and gives UnknownStatusException, 404 gives ClientErrorException
     * carrying 404, and 503 gives ServerErrorException.
     */
    @Test
    public void onlyTwoHundredsPass() {
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(503));
        UrlQueryClient client = new UrlQueryClient();

        // awaitDone bounds each wait at 10 seconds, so a hung query fails the test instead of
        // blocking it.
        client.query(url("/a")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).assertComplete();
        client.query(url("/b")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).assertError(UnknownStatusException.class);
        client.query(url("/c")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(e -> e instanceof ClientErrorException && ((ClientErrorException) e).getStatusCode() == 404);
        client.query(url("/d")).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).assertError(ServerErrorException.class);
    }
}
