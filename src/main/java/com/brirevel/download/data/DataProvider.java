/*
 * Exposes the Item and Stats tables through content URIs. Item rows are split by Status into
 * "queue" (PENDING, WAITING, RUNNING) and "history" (every other status). Each operation resolves
 * the URI with uriMatcher, then builds a where clause that joins the status filter or an _id match
 * with the caller's selection and runs it on dbHelper's database. Rows can be inserted only
 * through the queue collection (PENDING only) or the stats collection. Updates that move items
 * across the status split also notify the other list's URI. Insert, update and query time
 * themselves with TimingLogger.
 */
package com.brirevel.download.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TimingLogger;

public class DataProvider extends ContentProvider {
	/**
	 * "#" matches one numeric segment, so items/history/17 resolves to HISTORY_ID and anything
	 * unregistered to NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;

	private static final int QUEUE_ALL = 1;
	private static final int QUEUE_ID = 2;
	private static final int HISTORY_ALL = 5;
	private static final int HISTORY_ID = 6;
	private static final int STATS_ALL = 7;
	private static final int STATS_ID = 8;

	private DownloadDbHelper dbHelper;

	static {
		// Initialize the URI matcher object - a new object with no URIs
		// specified.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("com.hwkrbbt.downloadall", "items/queue", QUEUE_ALL);
		uriMatcher.addURI("com.hwkrbbt.downloadall", "items/queue"
				+ "/#", QUEUE_ID);
		uriMatcher.addURI("com.hwkrbbt.downloadall", "items/history",
				HISTORY_ALL);
		uriMatcher.addURI("com.hwkrbbt.downloadall", "items/history"
				+ "/#", HISTORY_ID);

		uriMatcher.addURI("com.hwkrbbt.downloadall", "stats", STATS_ALL);
		uriMatcher.addURI("com.hwkrbbt.downloadall", "stats"
				+ "/#", STATS_ID);
	}

	public DataProvider() {
	}

	@Override
	public boolean onCreate() {
		// Databases are opened lazily per call through getWritableDatabase or getReadableDatabase.
		dbHelper = new DownloadDbHelper(getContext());

		// Assumes that any failures will be reported by a thrown
		// exception.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		String mimeType;

		// Collection URIs get a dir type and single-row URIs an item type; unmatched URIs throw
		// instead of returning null.
		switch (uriMatcher.match(uri)) {
		case QUEUE_ALL:
		case HISTORY_ALL:
			mimeType = "vnd.android.cursor.dir/vnd.com.gardato.item";
			break;
		case QUEUE_ID:
		case HISTORY_ID:
			mimeType = "vnd.android.cursor.item/vnd.com.gardato.item";
			break;
		case STATS_ALL:
			mimeType = "vnd.android.cursor.dir/vnd.com.gardato.stats";
			break;
		case STATS_ID:
			mimeType = "vnd.android.cursor.item/vnd.com.gardato.stats";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		TimingLogger timingLogger = new TimingLogger("DbTiming",
				"DataProvider.insert uri=" + uri.getPath());

		// Opens the database object in "write" mode.
		SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
		String table = null;
		String nullColumn = null;

		long rowID = -1;

		// Does the insert and returns the ID value.
		switch (uriMatcher.match(uri)) {
		// If the incoming URI was for the Item table.
		case QUEUE_ALL: {
			// Only pending items may be inserted through the queue path
			if (values.getAsInteger("Status").intValue() != DownloadStatus.PENDING.value) {
				throw new IllegalArgumentException(
						"Item inserted in 'queue' subtable "
								+ "must have 'Pending' status");
			}

			table = "Item";
			// The null-column hack lets an empty values set still insert a row with DownloadUrl
			// null.
			nullColumn = "DownloadUrl";
			rowID = dbWrite.insert(table, nullColumn, values);
			break;
		}

		// If the incoming URI was for the Stats table.
		case STATS_ALL: {
			table = "Stats";
			nullColumn = "ConnectionType";
			rowID = dbWrite.insert(table, nullColumn, values);
			break;
		}

		// If the incoming pattern is invalid, throws an exception.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// SQLiteDatabase.insert returns -1 on failure.
		if (rowID >= 0) {
			// Creates a URI with the new row ID appended to it.
			Uri insertedUri = ContentUris.withAppendedId(uri, rowID);

			timingLogger.addSplit("DB part");
			// Notifies observers registered against this provider that the
			// data changed.
			getContext().getContentResolver().notifyChange(insertedUri, null);

			timingLogger.addSplit("Notify part");
			// The dump prints only when the "DbTiming" tag is loggable at VERBOSE. Failed inserts
			// throw before reaching it.
			timingLogger.dumpToLog();

			return insertedUri;
		} else {
			// If the insert didn't succeed, then the rowID is < 0. Throws an
			// exception.
			throw new SQLException("Failed to insert row into " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		TimingLogger timingLogger = new TimingLogger("DbTiming",
				"DataProvider.update uri=" + uri.getPath());

		// Opens the database object in "write" mode.
		SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
		String table = null;
		int rowsUpdated = 0;
		Uri notifyUri = null;

		switch (uriMatcher.match(uri)) {
		case QUEUE_ALL: {
			table = "Item";
			String allActiveStatuses = DownloadStatus.PENDING + ", "
					+ DownloadStatus.WAITING + ", "
					+ DownloadStatus.RUNNING;
			String whereClause = "Status"
					+ " IN (" + allActiveStatuses + ")";
			// The caller's selection narrows the status filter; it never widens it.
			if (!TextUtils.isEmpty(selection)) {
				whereClause += " AND " + selection;
			}
			rowsUpdated = dbWrite.update(table, values, whereClause,
					selectionArgs);

			// An item leaving the active statuses also changes the history
			Integer statusVal = values
					.getAsInteger("Status");
			// Setting Status to anything outside the three active values moves rows into history,
			// so history observers are told too. An update without Status triggers no second
			// notification.
			if (statusVal != null
					&& statusVal != DownloadStatus.PENDING.value
					&& statusVal != DownloadStatus.WAITING.value
					&& statusVal != DownloadStatus.RUNNING.value) {
				notifyUri = DownloadUris.HISTORY_URI;
			}
			break;
		}

		case QUEUE_ID: {
			table = "Item";
			// ID routes ignore the status split: items/queue/42 updates row 42 whatever its
			// status.
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsUpdated = dbWrite.update(table, values, whereClause,
					selectionArgs);

			Integer statusVal = values
					.getAsInteger("Status");
			if (statusVal != null
					&& statusVal != DownloadStatus.PENDING.value
					&& statusVal != DownloadStatus.WAITING.value
					&& statusVal != DownloadStatus.RUNNING.value) {
				// Notifies the same row under its history path, e.g. items/history/42.
				notifyUri = Uri.withAppendedPath(DownloadUris.HISTORY_URI,
						uri.getLastPathSegment());
			}
			break;
		}

		case HISTORY_ALL: {
			table = "Item";
			String allInactive = "Status"
					+ " NOT IN ("
					+ DownloadStatus.PENDING
					+ ", "
					+ DownloadStatus.WAITING
					+ ","
					+ DownloadStatus.RUNNING + ")";
			String whereClause = allInactive
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsUpdated = dbWrite.update(table, values, whereClause,
					selectionArgs);

			// An item returning to an active status also changes the queue
			Integer statusVal = values
					.getAsInteger("Status");
			// The mirror case: an active status moves rows from history back into the queue.
			if (statusVal != null
					&& (statusVal == DownloadStatus.PENDING.value
					|| statusVal == DownloadStatus.WAITING.value
					|| statusVal == DownloadStatus.RUNNING.value)) {
				notifyUri = DownloadUris.QUEUE_URI;
			}
			break;
		}

		case HISTORY_ID: {
			table = "Item";
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsUpdated = dbWrite.update(table, values, whereClause,
					selectionArgs);

			Integer statusVal = values
					.getAsInteger("Status");
			if (statusVal != null
					&& (statusVal == DownloadStatus.PENDING.value
					|| statusVal == DownloadStatus.WAITING.value
					|| statusVal == DownloadStatus.RUNNING.value)) {
				notifyUri = Uri.withAppendedPath(DownloadUris.QUEUE_URI,
						uri.getLastPathSegment());
			}
			break;
		}

		case STATS_ALL: {
			table = "Stats";
			// Stats has no implicit filter, so a null selection updates every row.
			rowsUpdated = dbWrite.update(table, values, selection,
					selectionArgs);
			break;
		}

		case STATS_ID: {
			table = "Stats";
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsUpdated = dbWrite.update(table, values, whereClause,
					selectionArgs);
			break;
		}

		// If the incoming pattern is invalid, throws an exception.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		timingLogger.addSplit("DB part");
		// Notifies observers registered against this provider that the data
		// changed.
		getContext().getContentResolver().notifyChange(uri, null);

		if (notifyUri != null) {
			getContext().getContentResolver().notifyChange(notifyUri, null);
		}

		timingLogger.addSplit("Notify part");
		timingLogger.dumpToLog();

		return rowsUpdated;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Opens the database object in "write" mode.
		SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
		String table = null;
		int rowsDeleted = 0;

		switch (uriMatcher.match(uri)) {
		case QUEUE_ALL: {
			table = "Item";
			String allActiveStatuses = DownloadStatus.PENDING + ", "
					+ DownloadStatus.WAITING + ", "
					+ DownloadStatus.RUNNING;
			String whereClause = "Status"
					+ " IN (" + allActiveStatuses + ")";
			if (!TextUtils.isEmpty(selection)) {
				whereClause += " AND " + selection;
			}
			// Deletes notify only the given URI, and they are not timed.
			rowsDeleted = dbWrite.delete(table, whereClause, selectionArgs);
			break;
		}

		case QUEUE_ID: {
			table = "Item";
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsDeleted = dbWrite.delete(table, whereClause, selectionArgs);
			break;
		}

		case HISTORY_ALL: {
			table = "Item";
			String allInactive = "Status"
					+ " NOT IN ("
					+ DownloadStatus.PENDING
					+ ", "
					+ DownloadStatus.WAITING
					+ ", "
					+ DownloadStatus.RUNNING
					+ ")";
			String whereClause = allInactive
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsDeleted = dbWrite.delete(table, whereClause, selectionArgs);
			break;
		}

		case HISTORY_ID: {
			table = "Item";
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsDeleted = dbWrite.delete(table, whereClause, selectionArgs);
			break;
		}

		case STATS_ALL: {
			table = "Stats";
			// A null selection deletes every Stats row.
			rowsDeleted = dbWrite.delete(table, selection, selectionArgs);
			break;
		}

		case STATS_ID: {
			table = "Stats";
			String whereClause = "_id"
					+ "="
					+ uri.getLastPathSegment()
					+ (!TextUtils.isEmpty(selection) ? " AND " + selection
							: "");
			rowsDeleted = dbWrite.delete(table, whereClause, selectionArgs);
			break;
		}

		// If the incoming pattern is invalid, throws an exception.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies observers registered against this provider that the data
		// changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsDeleted;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection,
			String[] selectionArgs, String sortOrder) {
		TimingLogger timingLogger = new TimingLogger("DbTiming",
				"DataProvider.query uri=" + uri.getPath());

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case QUEUE_ALL: {
			builder.setTables("Item");
			String allActiveStatuses = DownloadStatus.PENDING + ", "
					+ DownloadStatus.WAITING + ", "
					+ DownloadStatus.RUNNING;
			builder.appendWhere("Status" + " IN ("
					+ allActiveStatuses + ")");
			if (TextUtils.isEmpty(sortOrder)) {
				// Queue rows default to QueueOrder; a sortOrder from the caller wins.
				sortOrder = "QueueOrder";
			}
			break;
		}
		case QUEUE_ID: {
			builder.setTables("Item");
			// Single-row queries skip the status filter, like the ID updates.
			builder.appendWhere("_id" + "="
					+ uri.getLastPathSegment());
			break;
		}
		case HISTORY_ALL: {
			builder.setTables("Item");
			String allInactive = "Status"
					+ " NOT IN (" + DownloadStatus.PENDING + ", "
					+ DownloadStatus.WAITING + ", "
					+ DownloadStatus.RUNNING + ")";
			builder.appendWhere(allInactive);
			if (TextUtils.isEmpty(sortOrder)) {
				// History defaults to newest first.
				sortOrder = "LastModified" + " DESC";
			}
			break;
		}
		case HISTORY_ID: {
			builder.setTables("Item");
			builder.appendWhere("_id" + "="
					+ uri.getLastPathSegment());
			break;
		}
		case STATS_ALL: {
			builder.setTables("Stats");
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "Date";
			}
			break;
		}
		case STATS_ID: {
			builder.setTables("Stats");
			builder.appendWhere("_id" + "="
					+ uri.getLastPathSegment());
			break;
		}

		// If the incoming pattern is invalid, throws an exception.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
		// SQLiteQueryBuilder joins the appended where clause with the caller's selection using
		// AND.
		Cursor cursor = builder.query(dbRead, columns, selection,
				selectionArgs, null, null, sortOrder);

		// Tells the Cursor what URI to watch, so it knows when its source data
		// changes
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		timingLogger.addSplit("DB part");
		timingLogger.dumpToLog();

		return cursor;
	}
}
