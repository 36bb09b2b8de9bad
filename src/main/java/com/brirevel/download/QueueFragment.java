/*
 * Shows the pending downloads in queue order and lets the user reorder, cancel or resume them. A
 * CursorLoader selects PENDING rows sorted by QueueOrder, readItems turns each row into a
 * QueueItem, and populate replaces the adapter contents and updates the bottom bar. Dragging an
 * item gives it a fractional QueueOrder between its new neighbours and posts a ReorderRunnable
 * with the new value. The host activity must implement QueueFragmentListener; it receives cancel
 * and resume requests and supplies the icon loader, the speeds array and the ad view.
 */
package com.brirevel.download;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.util.IconLoader;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.data.QueueQuery;
import com.brirevel.download.view.DropListener;
import com.brirevel.download.view.DxSortableListView;

import java.io.File;
import java.util.ArrayList;

public class QueueFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        android.view.View.OnClickListener, DropListener {

    QueueAdapter adapter;
    /**
     * Set by the host through setSpeeds; MainActivity passes its own array, so later speed updates
     * show up here.
     */
    long[] speeds;
    IconLoader iconLoader;

    private DxSortableListView queueList;
    private View bottomBar;
    private View bottomBarSeparator;
    private Button resumeButton;
    private QueueFragmentListener listener;
    /**
     * Row id of the item the context menu was opened on, saved in onCreateContextMenu and read in
     * onContextItemSelected.
     */
    private long contextRowId;

    public QueueFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a message naming the host, if the activity does not
            // implement the listener.
            listener = (QueueFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement QueueFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.queue_fragment, container, false);

        queueList = (DxSortableListView) v.findViewById(R.id.queueList);
        queueList.setEmptyView(v.findViewById(R.id.emptyQueueText));
        bottomBar = v.findViewById(R.id.bottomBar);
        bottomBarSeparator = v.findViewById(R.id.bottomBarSeparator);
        resumeButton = (Button) v.findViewById(R.id.resumeButton);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts empty and the loader below fills it; updateBottomBar does nothing
        // until this line has run.
        adapter = new QueueAdapter(this, getActivity(), new ArrayList<QueueItem>());
        queueList.setAdapter(adapter);
        queueList.setDropListener(this);
        registerForContextMenu(queueList);

        getLoaderManager().initLoader(0, null, this);

        resumeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resumeButton: {
                listener.resumeQueue();
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only for the queue list: the long-pressed position is looked up in the adapter and its
        // row id kept for the chosen action.
        if (v.getId() == R.id.queueList) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            QueueItem item = adapter.getItem(info.position);
            contextRowId = item.id;

            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.queue_context, menu);
            menu.setHeaderTitle(R.string.text_menu_actions);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.cancelItem:
                listener.onCancelDownload(contextRowId);
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    public void updateBottomBar() {
        if (adapter != null) {
            // The bar holding the resume button shows only when items are queued and the service
            // is not running; an empty queue or a running download hides both bar and separator.
            boolean showBar = !adapter.isEmpty() && !DownloadService.running;
            bottomBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
            bottomBarSeparator.setVisibility(showBar ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDrop(int from, int to) {
        // Dropping an item back on its own position changes nothing.
        if (from != to) {
            QueueItem moved = adapter.getItem(from);
            QueueItem target = adapter.getItem(to);
            // place the moved item between its new neighbours
            if (from < to) {
                // Neighbours are read before the removal below. Moving down, the item lands after
                // the target: with orders 1, 2, 3, 4 and a drop from 0 to 2 it gets (3 + 4) / 2 =
                // 3.5, giving 2, 3, 3.5, 4; dropping on the last row gives the target's order plus
                // 1. Orders are doubles, so the half is kept.
                moved.queueOrder = (to < adapter.getCount() - 1)
                        ? (target.queueOrder + adapter.getItem(to + 1).queueOrder) / 2
                        : target.queueOrder + 1;
            } else {
                // Moving up, the item lands before the target: from 3 to 1 in 1, 2, 3, 4 it gets
                // (2 + 1) / 2 = 1.5, giving 1, 1.5, 2, 3; dropping on row 0 gives the target's
                // order minus 1.
                moved.queueOrder = (to > 0)
                        ? (target.queueOrder + adapter.getItem(to - 1).queueOrder) / 2
                        : target.queueOrder - 1;
            }
            // The list changes at once, while the new order goes to a ReorderRunnable posted to a
            // Handler, so it runs after onDrop has returned.
            adapter.remove(moved);
            adapter.insert(moved, to);
            new Handler().post(new ReorderRunnable(this, moved.id, moved.queueOrder));
        }
    }

    public void showAd(View ad) {
        // Needs the fragment's view to exist; the container is emptied first, so passing null just
        // removes any ad.
        ViewGroup adParent = (ViewGroup) getView().findViewById(R.id.adContainer);
        adParent.removeAllViews();
        if (ad != null) adParent.addView(ad);
    }

    public void setIconLoader(IconLoader iconLoader) {
        this.iconLoader = iconLoader;
    }

    public void setSpeeds(long[] speeds) {
        this.speeds = speeds;
    }

    /**
     * Reads exactly getCount rows from the first, so an empty cursor gives an empty array. The
     * file name is the last part of FilePath and the host is parsed from DownloadUrl.
     */
    public QueueItem[] readItems(Cursor cursor) {
        int n = cursor.getCount();
        QueueItem[] items = new QueueItem[n];
        cursor.moveToFirst();
        for (int i = 0; i < n; i++) {
            items[i] = new QueueItem(this);
            items[i].id = cursor.getLong(cursor.getColumnIndex("_id"));
            items[i].file = new File(cursor.getString(cursor.getColumnIndex("FilePath")));
            items[i].fileName = items[i].file.getName();
            items[i].host = Uri.parse(cursor.getString(cursor.getColumnIndex("DownloadUrl"))).getHost();
            items[i].totalBytes = cursor.getLong(cursor.getColumnIndex("BytesTotal"));
            items[i].downloadedBytes = cursor.getLong(cursor.getColumnIndex("BytesDownloaded"));
            items[i].queueOrder = cursor.getDouble(cursor.getColumnIndex("QueueOrder"));
            cursor.moveToNext();
        }
        return items;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Only PENDING rows, sorted ascending by QueueOrder, the same values onDrop writes, so the
        // adapter order follows them.
        return new CursorLoader(getActivity(), QueueQuery.QUEUE_URI, QueueQuery.QUEUE_PROJECTION,
                "Status=" + DownloadStatus.PENDING.value, null, "QueueOrder");
    }

    public void populate(Loader loader, Cursor cursor) {
        // The adapter is emptied and refilled on every load, so the list always shows the order
        // last read from the database.
        QueueItem[] items = readItems(cursor);
        adapter.clear();
        for (int i = 0; i < items.length; i++) adapter.add(items[i]);
        updateBottomBar();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        populate(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {}
}
