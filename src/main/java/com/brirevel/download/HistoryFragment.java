/*
 * Lists every download row, newest LastModified first, through a CursorLoader on
 * DownloadUris.CONTENT_URI whose cursor is given to a HistoryAdapter. Each row view carries its
 * DownloadItem as a tag. Tapping a successful item opens its file through the listener, and a
 * context menu offers open, retry or clear depending on the item's status. Before each cursor is
 * swapped in, updateCursor fills dateChanged to mark the rows that start a new day. dateChanged is
 * package-visible, and the adapter is constructed with this fragment.
 */
package com.brirevel.download;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.data.DownloadUris;
import com.brirevel.download.util.IconLoader;
import com.brirevel.download.util.TimestampUtils;

public class HistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, OnItemClickListener {
	
	private ListView listView;
	
	private HistoryAdapter adapter;
	
	/**
	 * Holds one flag per cursor row, in cursor order. A flag is true where the row's day differs
	 * from the day of the row before it.
	 */
	boolean[] dateChanged;
	
	IconLoader iconLoader;
	
	private HistoryFragmentListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails at attach time with a message naming the activity if it does not
			// implement the listener.
			listener = (HistoryFragmentListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement HistoryFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history_fragment, container, false);
		listView = (ListView)view.findViewById(R.id.historyList);
		listView.setEmptyView(view.findViewById(R.id.emptyHistoryText));
		return view; 
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new HistoryAdapter(this, getActivity(), null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		// Loader id 0, with this fragment as the callbacks. Results arrive in onLoadFinished, and
		// onLoaderReset detaches the cursor.
		getLoaderManager().initLoader(0, null, this);
	}
	
	public void setIconLoader(IconLoader iconLoader) {
		this.iconLoader = iconLoader;
	}
	
	public void reload() {
	}

	public void showAd(View ad) {
		ViewGroup container = (ViewGroup)getView().findViewById(R.id.adContainer);
		container.removeAllViews();
		if (ad != null) {
			container.addView(ad);
		}
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Relies on the adapter tagging each row view with its DownloadItem. Rows with no tag, or
		// with any status other than SUCCESS, do nothing.
		DownloadItem d = (DownloadItem)view.getTag();
		if (d != null && d.status == DownloadStatus.SUCCESS) {
			listener.onOpenFile(d.file);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		if (view.getId() == R.id.historyList) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			DownloadItem d = (DownloadItem) info.targetView.getTag();
			if (d != null) {
				// Successful items get the history menu; every other status gets the failed-item
				// menu.
				int menuId = d.status == DownloadStatus.SUCCESS ? R.menu.history_context : R.menu.history_failed_context;
				getActivity().getMenuInflater().inflate(menuId, menu);
				menu.setHeaderTitle(R.string.text_menu_actions);
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		if (item.getItemId() == R.id.openItem) {
			// Open reuses the click path, so the SUCCESS check still applies.
			onItemClick(listView, info.targetView, info.position, info.id);
			result = true;
		} else if (item.getItemId() == R.id.retryItem) {
			// info.id, the adapter's id for the row, is passed on as the download id.
			listener.onRetryDownload(info.id);
			result = true;
		} else if (item.getItemId() == R.id.clearItem) {
			listener.onClearDownload(info.id);
			result = true;
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The descending LastModified order is what lets updateCursor compare each row only with
		// the row just before it.
		return new CursorLoader(getActivity(),
				DownloadUris.CONTENT_URI, DownloadUris.PROJECTION, null, null, "LastModified DESC");
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		updateCursor(loader, cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	// Marks the rows whose day differs from the row before them.
	public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
		// Example: three rows whose days are 12, 12 and 11 give true, false and true.
		dateChanged = new boolean[cursor.getCount()];
		long previousDay = -1;
		int i = 0;
		// Rewinds the cursor so the scan covers every row even if it has already been moved.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			long day = TimestampUtils.getDay(cursor.getLong(cursor.getColumnIndex("LastModified")));
			dateChanged[i++] = previousDay != day;
			previousDay = day;
		}
		// The flags are filled before the swap, so the adapter gets the cursor together with flags
		// that match its rows.
		adapter.swapCursor(cursor);
	}
}
