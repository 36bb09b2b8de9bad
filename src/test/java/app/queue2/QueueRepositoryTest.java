/*
 * Exercises the queue and history repositories against the Room database that AppModule shares, so
 * rows from other tests may be present. Each test therefore tags its URLs with a unique string and
 * reads back only its own rows. Writes go through TaskRunner, so tests call drain before reading.
 * History arrives through LiveData and is polled on the main looper. The last test writes a
 * version-2 file by hand and opens it through the app's migrations.
 */
package app.queue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import app.download2.DownloadUrlKt;
import app.download2.FailureReason;
import app.download2.HistoryItem;
import app.download2.QueueItem;
import app.history2.MigrationUtils;
import app.intent.AppModule;
import app.tasks.TaskRunner;

import com.gardato.dstorm.storage.room.AppDatabase;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.observers.TestObserver;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The queue and the history in "download_db" as AppModule builds it, written through the repositories. */
@RunWith(RobolectricTestRunner.class)
public class QueueRepositoryTest {
    private QueueRepository queue;
    private ClearableItemRepository history;
    /**
     * Nanosecond time makes the tag unique per test, so URL filters leave out rows written
     * earlier.
     */
    private String tag;

    @Before
    public void setUp() {
        // The context must be set before the repositories are provided.
        AppModule.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        queue = AppModule.INSTANCE.provideQueueRepository();
        history = AppModule.INSTANCE.getHistoryRepository();
        tag = "t" + System.nanoTime();
    }

    private QueueItem item(String name) {
        File file = new File("/downloads/" + tag + name);
        // Id 0 goes in, and the rows read back carry ids above 0, as the first test checks; the
        // temporary file is the destination plus ".part".
        return new QueueItem(0, DownloadUrlKt.toDownloadUrl("http://127.0.0.1/" + tag + "/" + name), name, 10L, 0, null, false, 0, file, new File(file + ".part"), null, null, null, null, null);
    }

    /** Waits until the writes queued so far (and the ones they queue) have run. */
    private static void drain() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            // The task returns Unit because TaskRunner takes a Kotlin function; the latch counts
            // down once TaskRunner reaches this task.
            TaskRunner.execute(() -> { latch.countDown(); return Unit.INSTANCE; });
            // Fails the test if the task has not run within 10 seconds.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        }
    }

    /** This test's queue rows, as the queue reads them (retry_later rows left out). */
    private List<QueueItem> rows() {
        List<?> all = (List<?>) queue.observeAll().blockingGet();
        // Keeps only rows whose URL contains this test's tag, in repository order.
        return all.stream().map(it -> (QueueItem) it).filter(it -> it.getUrl().toString().contains(tag)).collect(Collectors.toList());
    }

    private List<String> names() {
        return rows().stream().map(QueueItem::getFilename).collect(Collectors.toList());
    }

    private List<HistoryItem> historyRows(Predicate<List<HistoryItem>> until) throws InterruptedException {
        LiveData<List<HistoryItem>> data = (LiveData<List<HistoryItem>>) history.getItems();
        // An empty observer keeps the LiveData active, so it loads and keeps its value current.
        data.observeForever(list -> { });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so
        // LiveData updates are delivered.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<HistoryItem> mine = data.getValue() == null ? null : data.getValue().stream()
                    .filter(it -> it.getSourceUrl() != null && it.getSourceUrl().toString().contains(tag)).collect(Collectors.toList());
            if (mine != null && until.test(mine)) return mine;
            Thread.sleep(10);
        }
        throw new AssertionError("history did not change");
    }

    @Test
    public void appendedItemsComeBackInSortOrder() throws Exception {
        // The queue screen subscribes before anything is added and sees the rows as they arrive.
        TestObserver<Object> live = queue.observeItems().filter(list -> ((List<?>) list).stream().anyMatch(it -> ((QueueItem) it).getUrl().toString().contains(tag + "/c.bin")))
                .firstElement().test();
        queue.appendItem(item("a.bin"));
        queue.appendItem(item("b.bin"));
        queue.appendItem(item("c.bin"));
        drain();

        List<QueueItem> rows = rows();
        assertEquals(List.of("a.bin", "b.bin", "c.bin"), names());
        // Appending gives each row a larger sort order than the row before it.
        assertTrue(rows.get(0).getSortOrder() < rows.get(1).getSortOrder() && rows.get(1).getSortOrder() < rows.get(2).getSortOrder());
        assertTrue(rows.get(0).getId() > 0 && rows.get(0).getId() != rows.get(1).getId());
        assertTrue(live.await(10, TimeUnit.SECONDS));
        List<?> observed = (List<?>) live.values().get(0);
        // The live list holds this test's rows in the same id order as the one-off read.
        assertEquals(rows.stream().map(QueueItem::getId).collect(Collectors.toList()), observed.stream().map(it -> (QueueItem) it)
                .filter(it -> it.getUrl().toString().contains(tag)).map(QueueItem::getId).collect(Collectors.toList()));
    }

    @Test
    public void movingToHistoryRemovesFromQueueAndAddsRow() throws Exception {
        queue.appendItem(item("done.iso"));
        queue.appendItem(item("broken.iso"));
        drain();
        List<QueueItem> rows = rows();
        // The checksum set on the queue row is what the completed history row reports as its
        // SHA-256.
        rows.get(0).setChecksum("abc123");
        queue.moveToHistoryAsCompleted(rows.get(0));
        queue.moveToHistoryAsFailed(rows.get(1), FailureReason.HttpClientError404);
        drain();

        // Both moves take the rows out of the queue.
        assertTrue(rows().isEmpty());
        List<HistoryItem> done = historyRows(list -> list.size() == 2);
        HistoryItem completed = done.stream().filter(it -> it.getTitle().equals("done.iso")).findFirst().get();
        HistoryItem failed = done.stream().filter(it -> it.getTitle().equals("broken.iso")).findFirst().get();
        assertEquals(HistoryItem.DownloadStatus.Completed, completed.getStatus());
        assertNull(completed.getFailureReason());
        assertEquals("abc123", completed.getSha256());
        // History stores the destination file, compared here as an absolute path.
        assertEquals(rows.get(0).getDestinationFile().getAbsoluteFile(), completed.getFile());
        assertEquals(HistoryItem.DownloadStatus.Failed, failed.getStatus());
        assertEquals(FailureReason.HttpClientError404, failed.getFailureReason());
    }

    @Test
    public void removeReorderAndDeferredItems() throws Exception {
        queue.appendItem(item("a"));
        queue.appendItem(item("b"));
        queue.appendItem(item("c"));
        drain();
        List<QueueItem> rows = rows();
        // Removes b; c then gets a sort order half a step below a's (a at 1.0 gives c 0.5), so c
        // reads first.
        queue.removeItem(rows.get(1));
        rows.get(2).setSortOrder(rows.get(0).getSortOrder() - 0.5);
        queue.updateSortOrder(rows.get(2));
        drain();
        assertEquals(List.of("c", "a"), names());

        // Equal neighbours are renumbered 0, 1 in list order and stored.
        List<QueueItem> tied = rows();
        // Gives the second row the first row's value to force a tie.
        tied.get(1).setSortOrder(tied.get(0).getSortOrder());
        queue.resetSortOrderIfNeeded(tied);
        drain();
        // The stored values, read back, are exactly 0.0 and 1.0.
        assertEquals(List.of(0.0, 1.0), rows().stream().map(QueueItem::getSortOrder).collect(Collectors.toList()));

        // A row to retry later leaves the queue's reading until resetAvailableItems.
        QueueItem later = rows().get(0);
        // Setting retryLater and a downloaded count of 5, then writing them with
        // updateDownloadState, hides row c from observeAll.
        later.setRetryLater(true);
        later.setDownloaded(5);
        queue.updateDownloadState(later);
        drain();
        assertEquals(List.of("a"), names());
        // Clears the retry-later mark, so c returns in its old place with its downloaded count
        // kept.
        queue.resetAvailableItems();
        drain();
        assertEquals(List.of("c", "a"), names());
        assertEquals(5, rows().get(0).getDownloaded());
    }

    @Test
    public void clearingHistory() throws Exception {
        queue.appendItem(item("x"));
        queue.appendItem(item("y"));
        drain();
        // Both rows move to history as completed.
        for (QueueItem row : rows()) queue.moveToHistoryAsCompleted(row);
        drain();
        List<HistoryItem> two = historyRows(list -> list.size() == 2);

        history.removeItem(two.get(0));
        drain();
        // After the first is removed, the row left is the second one, matched by id.
        assertEquals(two.get(1).getId(), historyRows(list -> list.size() == 1).get(0).getId());
        history.removeAllItems();
        drain();
        // Returns only once this test's history is empty; otherwise historyRows throws.
        historyRows(List::isEmpty);
    }

    @Test
    public void version2DatabaseIsMigratedWithItsRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File path = context.getDatabasePath("old_db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // This is the version-2 schema, which has no filename column; the queue row fills only url
        // and the NOT NULL columns that lack defaults.
        old.execSQL("CREATE TABLE `queue_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `temporaryFile` TEXT NOT NULL, `destinationFile` TEXT NOT NULL, `size` INTEGER, `downloaded` INTEGER NOT NULL, `entityTag` TEXT, `retry_later` INTEGER NOT NULL, `sortOrder` REAL NOT NULL, `contentType` TEXT, `userAgent` TEXT, `cookies` TEXT, `referer` TEXT)");
        old.execSQL("CREATE TABLE `history_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT NOT NULL, `title` TEXT NOT NULL, `file` TEXT, `size` INTEGER, `failureReason` TEXT, `creationDate` INTEGER NOT NULL)");
        old.execSQL("INSERT INTO queue_items (url, temporaryFile, destinationFile, downloaded, retry_later, sortOrder) VALUES ('http://127.0.0.1/old.zip', '/d/old.zip.part', '/d/old.zip', 3, 0, 1)");
        // Version 2 makes Room run the migrations from 2 up to the current version when the
        // database opens.
        old.setVersion(2);
        old.close();

        AppDatabase db = (AppDatabase) MigrationUtils.addMigrations(Room.databaseBuilder(context, AppDatabase.class, "old_db")).build();
        CountDownLatch latch = new CountDownLatch(1);
        Object[] read = new Object[1];
        // The read runs through TaskRunner because Room rejects queries on the main thread unless
        // told otherwise.
        TaskRunner.execute(() -> { read[0] = db.downloadQueue().getItems(); latch.countDown(); return Unit.INSTANCE; });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        QueueItem migrated = (QueueItem) ((List<?>) read[0]).get(0);
        // The filename, which version 2 did not store, comes out as old.zip.
        assertEquals("old.zip", migrated.getFilename());
        assertEquals(3, migrated.getDownloaded());
        // A retry_later value of 0 reads back as false.
        assertFalse(migrated.isRetryLater());
        db.close();
    }
}
