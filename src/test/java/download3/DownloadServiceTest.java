/*
 * Drives DownloadService end to end against a MockWebServer on the loopback address. Each test
 * seeds the server with responses, appends a QueueItem through QueueRepository and builds the
 * service, then polls until the history LiveData or the progress subject shows the expected
 * outcome. setUp gives AppModule the Application, registers MediaStoreProvider under the "media"
 * authority and marks external storage mounted, so files are written to rows that fileOf can read
 * back. AppModule's repositories, event bus and progress holder are shared by every test, which is
 * why each test first clears the queue and history. Items must be appended before startService
 * builds the service.
 */
package download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.download.MediaStoreDownloads;
import app.download2.DownloadUrlKt;
import app.download2.FailureReason;
import app.download2.HistoryItem;
import app.download2.QueueItem;
import app.events.StopDownloadServiceEvent;
import app.intent.AppModule;
import app.queue2.QueueRepository;

import com.gardato.dstorm.modules.engine.DownloadService;

import download2.DownloadOperation;
import download2.DownloadUpdate;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The download service against a local server: queue -> DownloadService -> MediaStore file -> history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {
    /**
     * Serves enqueued responses in order unless a Dispatcher is set; its recorded requests let
     * tests check headers such as Range and If-Match.
     */
    private final MockWebServer server = new MockWebServer();
    private QueueRepository queue;
    /**
     * Null until startService runs; tearDown destroys the service only when a test built one.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before any repository is fetched from AppModule below.
        AppModule.INSTANCE.setAppContext(app);
        queue = AppModule.INSTANCE.provideQueueRepository();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        // Sets the state that Environment.getExternalStorageState reports, so code that checks for
        // mounted storage goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The database outlives a test: start each with an empty queue and history.
        queue.resetAvailableItems();
        for (Object item : (List) queue.observeAll().blockingGet()) {
            queue.removeItem((QueueItem) item);
        }
        AppModule.INSTANCE.getHistoryRepository().removeAllItems();
        // Port 0 lets the system pick a free port; server.url then builds URLs on that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.shutdown();
    }

    /**
     * Seeding Random with the size makes the content reproducible: bytes(300_000) gives the same
     * 300000 bytes on every call.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private void enqueue(String name) {
        // The name becomes the history title, as the first test checks with "whole.bin".
        queue.appendItem(new QueueItem(0L, DownloadUrlKt.toDownloadUrl(server.url("/" + name).toString()), name, null, 0L, null, false, 0.0,
                new File(""), new File(""), null, null, null, null, null));
    }

    private void startService() {
        queue.observeAll().blockingGet(); // appends are done
        // Robolectric's create() runs only onCreate and never onStartCommand, so the tests expect
        // the service to pick up queued items from onCreate.
        service = Robolectric.buildService(DownloadService.class).create();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1500 times, 20 ms apart (about 30 s plus idling), and idles the main looper
        // each round because Robolectric's main looper runs posted work only when idled; without
        // this, LiveData values and the service's main-thread callbacks never arrive.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a timeout fails with the given message.
        assertTrue(what, condition.getAsBoolean());
    }

    private List<HistoryItem> awaitHistory(int count) throws InterruptedException {
        LiveData<List<HistoryItem>> items = (LiveData<List<HistoryItem>>) AppModule.INSTANCE.getHistoryRepository().getItems();
        // The no-op observer makes the LiveData active, since sources such as Room's load only
        // while observed; it is never removed, so it lasts for the rest of the test.
        items.observeForever(list -> { });
        // Waits for exactly count items, so awaitHistory(0) confirms that an empty list was
        // delivered.
        await("history holds " + count, () -> items.getValue() != null && items.getValue().size() == count);
        return items.getValue();
    }

    private static byte[] fileOf(Long mediaStoreId) throws Exception {
        // Reads the whole file behind a MediaStore row id through the application's
        // ContentResolver; try-with-resources closes the source.
        try (okio.BufferedSource source = MediaStoreDownloads.openDownloadForRead(RuntimeEnvironment.getApplication().getContentResolver(), mediaStoreId)) {
            return source.readByteArray();
        }
    }

    @Test
    public void downloadsWholeFileIntoHistoryAndStopsWhenIdle() throws Exception {
        byte[] data = bytes(300_000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).setHeader("ETag", "\"v1\""));
        enqueue("whole.bin");
        startService();
        HistoryItem item = awaitHistory(1).get(0);
        assertEquals(HistoryItem.DownloadStatus.Completed, item.getStatus());
        assertEquals("whole.bin", item.getTitle());
        assertEquals(Long.valueOf(data.length), item.getSize());
        assertArrayEquals(data, fileOf(item.getMediaStoreId()));
        await("service stopped itself", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cutOffDownloadResumesWithRangeAndIfMatch() throws Exception {
        byte[] data = bytes(200_000);
        // The first request, which has no Range, gets the full body cut off mid-stream; any later
        // request gets 206 with the bytes from the Range start onward.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (range == null) { // half the body, then the connection drops before any progress sample
                    return new MockResponse().setBody(new Buffer().write(data)).setHeader("ETag", "\"v1\"")
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                // Keeps only the digits of the header, so "bytes=100000-" gives from = 100000.
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(206).setHeader("ETag", "\"v1\"")
                        .setBody(new Buffer().write(data, from, data.length - from));
            }
        });
        enqueue("resumed.bin");
        startService();
        HistoryItem item = awaitHistory(1).get(0);
        assertEquals(HistoryItem.DownloadStatus.Completed, item.getStatus());
        assertArrayEquals(data, fileOf(item.getMediaStoreId()));
        assertEquals(null, server.takeRequest().getHeader("Range"));
        RecordedRequest resumed = server.takeRequest();
        // 100000 is the half that MockWebServer writes before DISCONNECT_DURING_RESPONSE_BODY
        // drops the connection, so the service is expected to resume from exactly the bytes it
        // stored, sending If-Match with the first ETag so that a changed entity is refused.
        assertEquals("bytes=100000-", resumed.getHeader("Range"));
        assertEquals("\"v1\"", resumed.getHeader("If-Match"));
    }

    @Test
    public void rejectedResumeStartsOverFromTheBeginning() throws Exception {
        byte[] data = bytes(200_000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).setHeader("ETag", "\"v1\"")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setResponseCode(412)); // the entity changed
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).setHeader("ETag", "\"v2\""));
        enqueue("changed.bin");
        startService();
        HistoryItem item = awaitHistory(1).get(0);
        assertEquals(HistoryItem.DownloadStatus.Completed, item.getStatus());
        assertArrayEquals(data, fileOf(item.getMediaStoreId()));
        // Skips the first request, which has no Range.
        server.takeRequest();
        assertEquals("bytes=100000-", server.takeRequest().getHeader("Range"));
        assertEquals(null, server.takeRequest().getHeader("Range"));
    }

    @Test
    public void notFoundEndsInHistoryAsFailed() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        enqueue("missing.bin");
        startService();
        HistoryItem item = awaitHistory(1).get(0);
        assertEquals(HistoryItem.DownloadStatus.Failed, item.getStatus());
        assertEquals(FailureReason.HttpClientError404, item.getFailureReason());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void serverErrorIsRetriedTwiceThenLeftForLater() throws Exception {
        // Four 503s are queued but three requests are expected, the first try plus two retries; a
        // further retry would raise the count and fail the test.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(503));
        }
        enqueue("later.bin");
        startService();
        await("service stopped itself", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(3, server.getRequestCount());
        assertTrue(((List) queue.observeAll().blockingGet()).isEmpty()); // flagged retry_later
        // Also confirms that nothing reached history.
        assertEquals(0, awaitHistory(0).size());
    }

    @Test
    public void runsAtMostThreeAtOnce() throws Exception {
        // Five downloads of 40000 bytes, each throttled to 8192 bytes per 100 ms (5 chunks, about
        // 0.5 s), overlap long enough for the set of running operations to reach its limit.
        byte[] data = bytes(40_000);
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(data)).throttleBody(8192, 100, TimeUnit.MILLISECONDS));
            enqueue("file" + i + ".bin");
        }
        AtomicInteger most = new AtomicInteger();
        // Records the largest set size ever published; the test expects exactly 3, so a limit
        // above three fails it and so does never running three at once.
        AppModule.INSTANCE.provideProgressHolder().getSubject().subscribe(set -> most.accumulateAndGet(((Set) set).size(), Math::max));
        startService();
        for (HistoryItem item : awaitHistory(5)) {
            assertEquals(HistoryItem.DownloadStatus.Completed, item.getStatus());
        }
        assertEquals(3, most.get());
    }

    @Test
    public void stoppingTheServiceKeepsProgress() throws Exception {
        // 400000 bytes at 8192 per 100 ms is 49 chunks, about 4.9 s, which leaves time to stop the
        // service mid-download.
        byte[] data = bytes(400_000);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)).throttleBody(8192, 100, TimeUnit.MILLISECONDS));
        enqueue("stopped.bin");
        AtomicLong seen = new AtomicLong();
        // Subscribes to each operation's state as it appears and keeps the latest downloaded
        // count; the error handler keeps an erroring stream from becoming an unhandled RxJava
        // error.
        AppModule.INSTANCE.provideProgressHolder().getSubject().subscribe(set -> {
            for (Object operation : (Set) set) {
                ((DownloadOperation) operation).getState().subscribe(update -> seen.set(((DownloadUpdate) update).getDownloaded()), error -> { });
            }
        });
        startService();
        await("bytes arrive", () -> seen.get() > 0);
        // The next line asserts without waiting, so the test needs the stop event to be handled
        // before post returns.
        AppModule.INSTANCE.getEventBus().post(new StopDownloadServiceEvent());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        QueueItem item = (QueueItem) ((List) queue.observeAll().blockingGet()).get(0);
        // The stored progress must be at least the last sample seen and below the full 400000
        // bytes, which shows that stopping saved progress and also cut the download.
        assertTrue(item.getDownloaded() >= seen.get());
        assertTrue(item.getDownloaded() < data.length);
        byte[] file = fileOf(item.getMediaStoreId());
        // The file may hold more bytes than the saved count, but its first getDownloaded bytes
        // must match the source.
        assertTrue(file.length >= item.getDownloaded());
        assertArrayEquals(java.util.Arrays.copyOf(data, (int) item.getDownloaded()), java.util.Arrays.copyOf(file, (int) item.getDownloaded()));
    }
}
