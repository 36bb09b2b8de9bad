/*
 * Drives the add-item dialog end to end under Robolectric, with a MockWebServer on the loopback
 * address answering the queries. Each test opens the dialog from the menu or from a share intent,
 * types a URL and presses Add. It then polls the main looper until the dialog shows either the
 * save step or the error step. Finally it checks what the server received and what the dialog and
 * the queue repository hold.
 */
package app.additem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.download2.QueueItem;
import app.intent.AppModule;

import com.gardato.dstorm.modules.main.MainActivity;
import com.hwkrbbt.downloadall.R;

import java.net.InetAddress;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add-item dialog against a local server: Queue menu "add URL" or a shared URL -> query -> queue row or error step. */
@RunWith(RobolectricTestRunner.class)
public class AddItemDialogTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so url() reads it back through getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties are JVM-wide, so the YouTube test's settings would reroute every
        // later request if they were left in place.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /**
     * Polls every 10 ms for up to 30 seconds and idles the paused main looper each round, so
     * results posted back to the main thread get delivered; the final assertion fails the test on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Generous: the first query of a run loads OkHttp through Robolectric's class loader.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog dialog(MainActivity activity) {
        // Null until the fragment tagged "AddItem" has been added, so callers check for it before
        // using the dialog.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AddItem");
        return fragment == null ? null : (AlertDialog) ((AddItemDialogFragment) fragment).getDialog();
    }

    /** Starts the app and picks the Queue menu's "add URL". */
    private static AlertDialog openFromMenu() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening runs through main-looper work, so the dialog is awaited rather than read right
        // away.
        shadowOf(activity).clickMenuItem(R.id.action_add_item_url);
        await(() -> dialog(activity) != null && dialog(activity).isShowing());
        return dialog(activity);
    }

    private static boolean shown(AlertDialog dialog, int id) {
        // Throws if the view id is not in the dialog's layout.
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types the URL and presses Add, then waits for the query to end in the save or error step. */
    private static void query(AlertDialog dialog, String url) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.urlEditText)).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Either outcome ends the wait, so callers must assert which step they got.
        await(() -> shown(dialog, R.id.layoutSaveItem) || shown(dialog, R.id.layoutQueryError));
    }

    @Test
    public void contentDispositionNameAndSizeEndAsQueueRow() throws Exception {
        // Only headers are enqueued, matching a HEAD query; the name comes from
        // Content-Disposition, not from the URL path "/download".
        server.enqueue(new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"report-7.pdf\"")
                .setHeader("Content-Length", "4321"));
        AlertDialog dialog = openFromMenu();
        String url = url("/download?id=7");
        query(dialog, url);

        // The query uses HEAD, so no body is transferred before the item is saved.
        assertEquals("HEAD", server.takeRequest().getMethod());
        assertTrue(shown(dialog, R.id.layoutSaveItem));
        assertEquals("report-7.pdf", text(dialog, R.id.filenameEditText));
        assertEquals(url, text(dialog, R.id.urlTextView));
        // The same positive button now saves the item and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());

        // The repository is a process-wide singleton, so rows from other tests may be present; the
        // row is picked by its exact URL.
        List items = (List) AppModule.INSTANCE.provideQueueRepository().observeAll().blockingGet();
        QueueItem row = (QueueItem) items.stream().filter(it -> ((QueueItem) it).getUrl().toString().equals(url)).findFirst().get();
        assertEquals("report-7.pdf", row.getFilename());
        // Content-Length 4321 becomes the stored size.
        assertEquals(Long.valueOf(4321L), row.getSize());
    }

    @Test
    public void notFoundEndsInErrorStep() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        AlertDialog dialog = openFromMenu();
        query(dialog, url("/missing.zip"));

        assertTrue(shown(dialog, R.id.layoutQueryError));
        assertEquals(dialog.getContext().getString(R.string.downloadErrorReason_httpClientError404), text(dialog, R.id.layoutQueryError));
        // On the error step the Add button is hidden, not merely disabled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
    }

    @Test
    public void youtubeUrlIsRefused() throws Exception {
        // The query's HEAD request reaches the local server as an HTTP proxy, never the real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // A successful response with a length still ends in the forbidden error, so the refusal
        // does not rest on the server's answer.
        server.enqueue(new MockResponse().setHeader("Content-Length", "10"));
        AlertDialog dialog = openFromMenu();
        query(dialog, "http://www.youtube.com/watch?v=abc");

        // The Host header shows that the request named the YouTube host while being delivered to
        // the local proxy.
        assertEquals("www.youtube.com", server.takeRequest().getHeader("Host"));
        assertTrue(shown(dialog, R.id.layoutQueryError));
        assertEquals(dialog.getContext().getString(R.string.addItemDialog_queryError_forbidden), text(dialog, R.id.layoutQueryError));
    }

    @Test
    public void addStaysDisabledWithoutValidUrl() throws Exception {
        AlertDialog dialog = openFromMenu();
        Button add = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText urlEdit = (EditText) dialog.findViewById(R.id.urlEditText);

        assertEquals("", urlEdit.getText().toString());
        // An empty field keeps Add disabled from the start.
        assertFalse(add.isEnabled());
        add.performClick();
        // Even a forced click, once queued work has run, leaves the dialog on the URL input step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(dialog, R.id.layoutInputUrl));
        // Validity is checked again on every text change, in both directions.
        urlEdit.setText(url("/a.bin"));
        assertTrue(add.isEnabled());
        urlEdit.setText("");
        assertFalse(add.isEnabled());
    }

    @Test
    public void sharedUrlOpensDialogOverQueue() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Length", "99"));
        String url = url("/shared/movie.mp4");
        // The URL sits among other words, so the dialog has to find it inside the shared text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: " + url);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // There is no menu click here: the SEND intent alone opens the dialog and runs the query.
        await(() -> dialog(activity) != null && shown(dialog(activity), R.id.layoutSaveItem));

        AlertDialog dialog = dialog(activity);
        assertEquals(url, text(dialog, R.id.urlTextView));
        // Without Content-Disposition, the filename comes from the URL's last path segment.
        assertEquals("movie.mp4", text(dialog, R.id.filenameEditText));
    }
}
