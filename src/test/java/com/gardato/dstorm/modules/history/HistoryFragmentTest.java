/*
 * Checks the History screen end to end on Robolectric by writing completed items through the real
 * repositories and then driving the UI. setUp launches MainActivity, keeps the history LiveData
 * observed and empties the store, so every test starts from zero rows. completeAndOpenHistory
 * stores the items, switches to History and waits until one row per item is shown. The tests then
 * use the row, its bottom sheet, a swipe or the options menu, confirm the dialog, and check both
 * the stored list and the RecyclerView. Background results reach the UI only when the main looper
 * is idled, so all waiting goes through await.
 */
package com.gardato.dstorm.modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemHistoryBinding;
import app.download.MediaStoreDownloads;
import app.download2.DownloadUrlKt;
import app.download2.HistoryItem;
import app.download2.QueueItem;
import app.intent.AppModule;

import com.gardato.dstorm.modules.main.MainActivity;
import com.hwkrbbt.downloadall.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** History screen: completed items from the store as rows; bottom sheet, swipe and menu actions. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private MainActivity activity;
    /**
     * Items read through the repository; storedCount reads its current value as the stored state.
     */
    private LiveData<List<HistoryItem>> history;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        history = (LiveData<List<HistoryItem>>) AppModule.INSTANCE.getHistoryRepository().getItems();
        // An empty observer keeps the LiveData active, so its value keeps following the store
        // while tests poll it.
        history.observeForever(list -> { });
        // The database outlives a test: start each with an empty history.
        AppModule.INSTANCE.getHistoryRepository().removeAllItems();
        // Waits for the cleared list to arrive, because removal finishes off the main thread.
        await(() -> storedCount() == 0);
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, which gives about
     * five seconds plus idle time. The final assert fails the test if the condition never held, so
     * callers need no timeout handling of their own.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private int storedCount() {
        // Returns -1 while no list has been delivered, so a wait for 0 cannot pass before the
        // first value arrives.
        return history.getValue() == null ? -1 : history.getValue().size();
    }

    /** Completes a download the way the engine does, then opens History from the bottom navigation. */
    private HistoryFragment completeAndOpenHistory(String... names) throws InterruptedException {
        for (String name : names) {
            // Goes through moveToHistoryAsCompleted, as the download engine does, instead of
            // inserting history rows directly. The 42L is the value the share test later expects
            // inside the MediaStore content URI.
            AppModule.INSTANCE.provideQueueRepository().moveToHistoryAsCompleted(new QueueItem(0L,
                    DownloadUrlKt.toDownloadUrl("http://127.0.0.1/" + name), name, 2048L, 2048L, null, false, 0.0,
                    new File(""), new File(""), 42L, null, null, null, null));
        }
        await(() -> storedCount() == names.length);
        activity.findViewById(R.id.destination_history).performClick();
        // fragment() is null until navigation has switched and the view exists, so it is checked
        // before recycler() is called.
        await(() -> fragment() != null && recycler().getChildCount() == names.length);
        return fragment();
    }

    private HistoryFragment fragment() {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null while another destination is primary or the view is not yet created, which
        // lets await conditions poll without a NullPointerException.
        return f instanceof HistoryFragment && ((HistoryFragment) f).getView() != null ? (HistoryFragment) f : null;
    }

    private RecyclerView recycler() {
        return fragment().requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Walks the view tree depth first and adds each TextView's text to out in layout order; it
     * returns the same list so callers can chain it.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Clicks the positive button of the most recent dialog; this assumes that dialog is an
     * androidx AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the row's bottom sheet and picks one of its actions. */
    private void pickFromSheet(HistoryFragment fragment, int action) throws InterruptedException {
        // The info icon of the first row opens the bottom sheet, which is added to the fragment's
        // child manager under the tag contextMenu.
        recycler().getChildAt(0).findViewById(R.id.image_info).performClick();
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("contextMenu") != null);
        DialogFragment sheet = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("contextMenu");
        // performClick works on hidden views as well, so visibility is asserted first; otherwise a
        // hidden action would still pass.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(action).getVisibility());
        sheet.requireView().findViewById(action).performClick();
        // Runs the work posted by the click, such as showing the confirm dialog or starting the
        // share chooser.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completedItemShowsAsRow() throws Exception {
        HistoryFragment fragment = completeAndOpenHistory("report.pdf");
        List<String> row = texts(recycler().getChildAt(0), new ArrayList<>());
        assertTrue(row.toString(), row.contains("report.pdf"));
        assertTrue(row.toString(), row.contains(fragment.getString(R.string.historyItemStatus_completed)));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.emptyStateView).getVisibility());
    }

    @Test
    public void rowLayoutBindsFromItsRootTag() {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_history, null);
        assertTrue(DataBindingUtil.bind(row) instanceof ItemHistoryBinding);
        // Checks that generated binding id 1 is named item, the variable the row layout binds.
        assertEquals("item", DataBindingUtil.convertBrIdToString(1));
    }

    @Test
    public void deleteFromBottomSheetRemovesItemAfterConfirm() throws Exception {
        HistoryFragment fragment = completeAndOpenHistory("a.zip");
        pickFromSheet(fragment, R.id.deleteItem);
        confirm();
        // Both conditions are needed: the item leaves the store and the adapter has dropped its
        // row.
        await(() -> storedCount() == 0 && recycler().getChildCount() == 0);
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.emptyStateView).getVisibility());
    }

    @Test
    public void swipeAndConfirmRemovesOnlyThatItem() throws Exception {
        completeAndOpenHistory("keep.bin", "gone.bin");
        // Takes the row at position 1 and records its first text instead of assuming which name
        // the adapter put there.
        RecyclerView.ViewHolder holder = recycler().findViewHolderForAdapterPosition(1);
        String swiped = texts(holder.itemView, new ArrayList<>()).get(0);
        // The ItemTouchHelper is attached as the recycler's first item decoration, so it is read
        // from there.
        ItemTouchHelper helper = (ItemTouchHelper) recycler().getItemDecorationAt(0);
        // mCallback is private in ItemTouchHelper; reflection reaches it so onSwiped can be called
        // directly instead of simulating a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(holder, ItemTouchHelper.START);
        // Idles so the confirmation dialog is showing before confirm() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        await(() -> storedCount() == 1);
        // The one item left must be the row that was not swiped, which shows the delete was
        // applied to the swiped item only.
        assertTrue(!history.getValue().get(0).getTitle().equals(swiped));
    }

    @Test
    public void clearHistoryFromMenuEmptiesStoreAfterConfirm() throws Exception {
        completeAndOpenHistory("one.txt", "two.txt");
        shadowOf(activity).clickMenuItem(R.id.action_clear_history);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        await(() -> storedCount() == 0 && recycler().getChildCount() == 0);
    }

    @Test
    public void shareStartsSendIntentWithFileContentUri() throws Exception {
        HistoryFragment fragment = completeAndOpenHistory("movie.mp4");
        pickFromSheet(fragment, R.id.shareItem);
        // Sharing starts a chooser, and the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the MediaStore download URI built from the 42L stored with the item.
        assertEquals(MediaStoreDownloads.getDownloadUri(42L), (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
