/*
 * Drives the Queue screen on Robolectric against the real queue repository, and in one test
 * against a running DownloadService and a local MockWebServer. setUp launches MainActivity,
 * removes every stored item and waits until the store is empty and the queue fragment has a view.
 * enqueue appends items the way the add dialog does and waits for their rows. The tests then check
 * row titles and progress, progress pushed through the progress holder, the start/stop button
 * against the service, swipe removal with its confirm dialog, and drag reordering. Database reads
 * run on a background thread, and every wait idles the main looper so posted updates reach the
 * views.
 */
package com.gardato.dstorm.modules.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemQueueBinding;
import app.download2.DownloadUrlKt;
import app.download2.QueueItem;
import app.intent.AppModule;
import app.queue2.QueueRepository;

import com.gardato.dstorm.modules.engine.DownloadService;
import com.gardato.dstorm.modules.main.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hwkrbbt.downloadall.R;

import download2.DownloadOperation;
import download2.DownloadPhase;
import download2.DownloadUpdate;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mediastore.MediaStoreProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import download3.QueueState;

/** Queue screen: stored items as rows, start/stop with the download service, swipe to remove, reorder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class QueueFragmentTest {
    /**
     * Local HTTP server for the download test; tearDown shuts it down whether or not it was
     * started.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private QueueRepository queue;
    /**
     * Set only by the download test; tearDown destroys it so a running download does not carry
     * into other tests.
     */
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        queue = AppModule.INSTANCE.provideQueueRepository();
        // The database outlives a test: start each with an empty queue.
        for (Object item : stored()) queue.removeItem((QueueItem) item);
        // The queue is the start destination, so the fragment is awaited as well before any test
        // uses recycler().
        await(() -> stored().isEmpty() && fragment() != null);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        server.shutdown();
    }

    private List<?> stored() throws Exception {
        // Runs getAllItems on a separate single-thread executor and blocks for the result, so the
        // query does not run on the test's main thread.
        return Executors.newSingleThreadExecutor().submit(() -> queue.getAllItems()).get();
    }

    private List<String> storedNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (Object item : stored()) names.add(((QueueItem) item).getFilename());
        return names;
    }

    /**
     * Like BooleanSupplier but allowed to throw, because the stored() checks throw checked
     * exceptions.
     */
    private interface Check { boolean get() throws Exception; }

    /**
     * Same polling as elsewhere: up to 500 rounds of idling the main looper and sleeping 10 ms,
     * then a final assert.
     */
    private static void await(Check done) throws Exception {
        for (int i = 0; i < 500 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.get());
    }

    private QueueFragment fragment() {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return f instanceof QueueFragment && ((QueueFragment) f).getView() != null ? (QueueFragment) f : null;
    }

    private RecyclerView recycler() {
        return fragment().requireView().findViewById(R.id.recyclerView);
    }

    private String title(int position) {
        View row = recycler().findViewHolderForAdapterPosition(position).itemView;
        // Reads the title through the row's data binding rather than by searching the view tree.
        return ((ItemQueueBinding) DataBindingUtil.getBinding(row)).titleText.getText().toString();
    }

    private ProgressBar progress(int position) {
        return recycler().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.progress_bar);
    }

    /** Appends the items the way the add dialog does, and waits for their rows. */
    private List<QueueItem> enqueue(String... names) throws Exception {
        for (String name : names) {
            File file = new File("/downloads/" + name);
            // Each item has size 1000 with 250 received, so a row's progress bar starts at 250.
            // The .part file sits next to the target file.
            queue.appendItem(new QueueItem(0, DownloadUrlKt.toDownloadUrl("http://127.0.0.1/" + name), name, 1000L, 250L,
                    null, false, 0, file, new File(file + ".part"), null, null, null, null, null));
        }
        // Waits for the rows, then reads the stored items back to get the ids the database
        // assigned.
        await(() -> recycler().getChildCount() == names.length);
        List<QueueItem> items = new ArrayList<>();
        for (Object item : stored()) items.add((QueueItem) item);
        return items;
    }

    private ItemTouchHelper.Callback touchCallback() throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // The ItemTouchHelper is the recycler's first decoration; its private mCallback is read by
        // reflection so swipes and moves can be called directly.
        return (ItemTouchHelper.Callback) callback.get(recycler().getItemDecorationAt(0));
    }

    private static int icon(FloatingActionButton button) {
        // Compares the icon by the resource id the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowQueuedItemsInOrderWithProgress() throws Exception {
        List<QueueItem> items = enqueue("first.iso", "second.zip");
        assertEquals("first.iso", title(0));
        assertEquals("second.zip", title(1));
        assertEquals(250, progress(0).getProgress());
        assertEquals(View.GONE, fragment().requireView().findViewById(R.id.emptyStateView).getVisibility());

        // A running download's updates reach its row.
        DownloadUpdate update = new DownloadUpdate(DownloadPhase.Receiving, 500L, 1000L);
        // Pushes one DownloadOperation for the second item's id with a single Receiving update of
        // 500 of 1000. Only row 1 must move to 500 while row 0 stays at 250, which shows updates
        // are matched to rows by item id.
        AppModule.INSTANCE.provideProgressHolder().getSubject().accept(Collections.singleton(
                new DownloadOperation(items.get(1).getId(), Observable.just(update))));
        await(() -> progress(1).getProgress() == 500);
        assertEquals(250, progress(0).getProgress());
    }

    private String status(int position) {
        View row = recycler().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.text_primary_status)).getText().toString();
    }

    @Test
    public void toggleButtonAndRowsFollowTheDownloadService() throws Exception {
        // 400,000 bytes sent 8,192 at a time every 100 ms take about 49 steps, close to five
        // seconds, so the download is still receiving when the status is checked and stop is
        // pressed.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[400_000])).throttleBody(8192, 100, TimeUnit.MILLISECONDS));
        // Port 0 asks for any free port; server.url() later gives the matching address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // Registers MediaStoreProvider under the media authority so the download's media store
        // calls reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The rest of the test assumes the queue is stopped, so the start icon shows first.
        QueueState.INSTANCE.pause(); // an earlier test's service may have left the queue running
        // Size null and 0 received: the size is not known until the server answers.
        queue.appendItem(new QueueItem(0, DownloadUrlKt.toDownloadUrl(server.url("/movie.mp4").toString()), "movie.mp4", null, 0L,
                null, false, 0, new File(""), new File(""), null, null, null, null, null));
        await(() -> recycler().getChildCount() == 1);
        FloatingActionButton toggle = fragment().requireView().findViewById(R.id.toggleDownloadButton);
        assertEquals(R.drawable.ic_start_24dp, icon(toggle));

        toggle.performClick();
        // The click only requests the service. Robolectric records the intent without running it,
        // so the test builds the service from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownloadService.class, started).create();
        assertEquals(R.drawable.ic_stop_24dp, icon(toggle));
        // A running download shows a Receiving status ending in the time left.
        await(() -> status(0).startsWith("Receiving") && status(0).endsWith(" left"));

        toggle.performClick();
        assertEquals(R.drawable.ic_start_24dp, icon(toggle));
        // After stopping, the row shows Waiting, a bullet with two spaces on each side, and a
        // percentage with one decimal, such as Waiting  •  12.3%.
        await(() -> status(0).matches("Waiting  •  \\d+\\.\\d%"));
    }

    @Test
    public void swipeRemovesOnlyAfterConfirm() throws Exception {
        enqueue("keep.bin", "gone.bin");
        touchCallback().onSwiped(recycler().findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, stored().size());

        touchCallback().onSwiped(recycler().findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, only the unswiped item remains in the store and on screen.
        await(() -> storedNames().equals(List.of("keep.bin")) && recycler().getChildCount() == 1);
    }

    @Test
    public void reorderMovePersistsAndBackEndsReordering() throws Exception {
        enqueue("a.bin", "b.bin", "c.bin");
        View handle = recycler().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_drag);
        // Drag handles stay hidden until reorder mode is turned on from the menu.
        assertEquals(View.GONE, handle.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_reorder_items);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, recycler().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_drag).getVisibility());

        // Moving the row at position 2 onto position 0 puts c first, which must be saved as c, a,
        // b.
        touchCallback().onMove(recycler(), recycler().findViewHolderForAdapterPosition(2), recycler().findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c.bin", title(0));
        await(() -> storedNames().equals(List.of("c.bin", "a.bin", "b.bin")));

        // Back leaves reorder mode and hides the handles again instead of leaving the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, recycler().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_drag).getVisibility());
    }
}
