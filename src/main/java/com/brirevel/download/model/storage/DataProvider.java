package com.brirevel.download.model.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TimingLogger;
import com.brirevel.download.component.DownloadComponent;
import com.brirevel.download.util.DbLog;
import com.brirevel.download.model.event.HistoryStateChanged;
import com.brirevel.download.model.event.QueueStateChanged;
import com.brirevel.download.model.status.ItemStatus;
import org.greenrobot.eventbus.EventBus;

/**
 * {@link ContentProvider} for download items (queue and history) and transfer statistics.
 */
public class DataProvider extends ContentProvider {

    private final EventBus eventBus = DownloadComponent.instance.eventBus();

    private static final UriMatcher uriMatcher;
    private static final int ITEM_ANY_QUEUE = 1;
    private static final int ITEM_SINGLE_QUEUE = 2;
    private static final int ITEM_ANY_HISTORY = 5;
    private static final int ITEM_SINGLE_HISTORY = 6;
    private static final int STATS_ANY = 7;
    private static final int STATS_SINGLE = 8;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "items/queue", ITEM_ANY_QUEUE);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "items/queue/#", ITEM_SINGLE_QUEUE);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "items/history", ITEM_ANY_HISTORY);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "items/history/#", ITEM_SINGLE_HISTORY);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "stats", STATS_ANY);
        uriMatcher.addURI("com.hwkrbbt.downloadall", "stats/#", STATS_SINGLE);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "download";
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Item ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "Status INTEGER, "
                    + "DownloadUrl TEXT, "
                    + "FilePath TEXT, "
                    + "TempFilePath TEXT, "
                    + "BytesTotal INTEGER, "
                    + "BytesDownloaded INTEGER, "
                    + "LastModified INTEGER, "
                    + "QueueOrder REAL, "
                    + "HeaderETag TEXT, "
                    + "RetryCount INTEGER" + ");");
            db.execSQL("CREATE TABLE Stats ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "Date INTEGER, "
                    + "ConnectionType INTEGER, "
                    + "Bytes INTEGER, "
                    + "TimeTaken INTEGER" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS Stats");
            db.execSQL("DROP TABLE IF EXISTS Item");
            onCreate(db);
        }
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final TimingLogger timingLogger = new TimingLogger("DbTiming", "DataProvider.query uri="+uri.getPath());
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            case ITEM_ANY_QUEUE: {
                builder.setTables("Item");
                builder.appendWhere("Status IN (" +
                        ItemStatus.PENDING + ", " +
                        ItemStatus.WAITING + ", " +
                        ItemStatus.RUNNING + ")");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "QueueOrder";
                }
                break;
            }
            case ITEM_ANY_HISTORY: {
                builder.setTables("Item");
                builder.appendWhere("Status NOT IN (" +
                        ItemStatus.PENDING + ", " +
                        ItemStatus.WAITING + ", " +
                        ItemStatus.RUNNING + ")");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "LastModified DESC";
                }
                break;
            }
            case ITEM_SINGLE_QUEUE:
            case ITEM_SINGLE_HISTORY: {
                builder.setTables("Item");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            }
            case STATS_ANY: {
                builder.setTables("Stats");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "Date";
                }
                break;
            }
            case STATS_SINGLE: {
                builder.setTables("Stats");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        timingLogger.addSplit("DB part");
        timingLogger.dumpToLog();

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ITEM_ANY_QUEUE:
            case ITEM_ANY_HISTORY: {
                return "vnd.android.cursor.dir/vnd.com.gardato.item";
            }
            case ITEM_SINGLE_QUEUE:
            case ITEM_SINGLE_HISTORY: {
                return "vnd.android.cursor.item/vnd.com.gardato.item";
            }
            case STATS_ANY: {
                return "vnd.android.cursor.dir/vnd.com.gardato.stats";
            }
            case STATS_SINGLE: {
                return "vnd.android.cursor.item/vnd.com.gardato.stats";
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final TimingLogger timingLogger = new TimingLogger("DbTiming", "DataProvider.insert uri="+uri.getPath());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id;

        switch (uriMatcher.match(uri)) {
            case ITEM_ANY_QUEUE: {
                int initialStatus = values.getAsInteger("Status");
                if (initialStatus != ItemStatus.PENDING.value) {
                    throw new IllegalArgumentException("Item inserted in 'queue' subtable must " +
                            "have 'Pending' status");
                }
                id = db.insert("Item", "DownloadUrl", values);
                notifyQueueChanged();
                break;
            }
            case STATS_ANY: {
                id = db.insert("Stats", "ConnectionType", values);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        if (id >= 0) {
            timingLogger.addSplit("DB part");
            Uri newUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(newUri, null);
            timingLogger.addSplit("Notify part");
            timingLogger.dumpToLog();
            return newUri;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final TimingLogger timingLogger = new TimingLogger("DbTiming", "DataProvider.update uri="+uri.getPath());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        // Set when a status change moves items between queue and history.
        Uri notificationUri = null;

        switch (uriMatcher.match(uri)) {
            case ITEM_ANY_QUEUE: {
                count = db.update("Item", values,
                        "Status IN ("
                                + ItemStatus.PENDING + ", "
                                + ItemStatus.WAITING + ", "
                                + ItemStatus.RUNNING + ")"
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyQueueChangedIfRows(count);
                Integer newStatus = values.getAsInteger("Status");
                if (newStatus != null
                        && newStatus != ItemStatus.PENDING.value
                        && newStatus != ItemStatus.WAITING.value
                        && newStatus != ItemStatus.RUNNING.value) {
                    notificationUri = DataContract.ItemUriContract.HISTORY_URI;
                    notifyHistoryChangedIfRows(count);
                }
                break;
            }
            case ITEM_ANY_HISTORY: {
                count = db.update("Item", values,
                        "Status NOT IN ("
                                + ItemStatus.PENDING + ", "
                                + ItemStatus.WAITING + ","
                                + ItemStatus.RUNNING + ")"
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyHistoryChangedIfRows(count);
                Integer newStatus = values.getAsInteger("Status");
                if (newStatus != null
                        && (newStatus == ItemStatus.PENDING.value
                        || newStatus == ItemStatus.WAITING.value
                        || newStatus == ItemStatus.RUNNING.value)) {
                    notificationUri = DataContract.ItemUriContract.QUEUE_URI;
                    notifyQueueChangedIfRows(count);
                }
                break;
            }
            case ITEM_SINGLE_QUEUE: {
                count = db.update("Item", values,
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyQueueChangedIfRows(count);
                Integer newStatus = values.getAsInteger("Status");
                //noinspection VariableNotUsedInsideIf
                if (newStatus == null
                        || (newStatus == ItemStatus.PENDING.value
                        || newStatus == ItemStatus.WAITING.value
                        || newStatus == ItemStatus.RUNNING.value)) {
                    break;
                }
                notificationUri = Uri.withAppendedPath(DataContract.ItemUriContract.HISTORY_URI, uri.getLastPathSegment());
                notifyHistoryChangedIfRows(count);
                break;
            }
            case ITEM_SINGLE_HISTORY: {
                count = db.update("Item", values,
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyHistoryChangedIfRows(count);
                Integer newStatus = values.getAsInteger("Status");
                //noinspection VariableNotUsedInsideIf
                if (newStatus == null
                        || (newStatus != ItemStatus.PENDING.value
                        && newStatus != ItemStatus.WAITING.value
                        && newStatus != ItemStatus.RUNNING.value)) {
                    break;
                }
                notificationUri = Uri.withAppendedPath(DataContract.ItemUriContract.QUEUE_URI, uri.getLastPathSegment());
                notifyQueueChangedIfRows(count);
                break;
            }
            case STATS_ANY: {
                count = db.update("Stats", values, selection, selectionArgs);
                break;
            }
            case STATS_SINGLE: {
                count = db.update("Stats", values,
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        timingLogger.addSplit("DB part");
        getContext().getContentResolver().notifyChange(uri, null);
        if (notificationUri != null) {
            getContext().getContentResolver().notifyChange(notificationUri, null);
        }
        timingLogger.addSplit("Notify part");
        timingLogger.dumpToLog();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;

        switch (uriMatcher.match(uri)) {
            case ITEM_ANY_QUEUE: {
                count = db.delete("Item",
                        "Status IN ("
                                + ItemStatus.PENDING + ", "
                                + ItemStatus.WAITING + ", "
                                + ItemStatus.RUNNING + ")"
                                + (!TextUtils.isEmpty(selection) ? " AND " + selection : ""),
                        selectionArgs);
                notifyQueueChangedIfRows(count);
                break;
            }
            case ITEM_ANY_HISTORY: {
                count = db.delete("Item",
                        "Status NOT IN ("
                                + ItemStatus.PENDING + ", "
                                + ItemStatus.WAITING + ", "
                                + ItemStatus.RUNNING + ")"
                                + (!TextUtils.isEmpty(selection) ? " AND " + selection : ""),
                        selectionArgs);
                notifyHistoryChangedIfRows(count);
                break;
            }
            case ITEM_SINGLE_QUEUE: {
                count = db.delete("Item",
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyQueueChangedIfRows(count);
                break;
            }
            case ITEM_SINGLE_HISTORY: {
                count = db.delete("Item",
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                notifyHistoryChangedIfRows(count);
                break;
            }
            case STATS_ANY: {
                count = db.delete("Stats", selection, selectionArgs);
                break;
            }
            case STATS_SINGLE: {
                count = db.delete("Stats",
                        "_id=" + uri.getLastPathSegment()
                                + (TextUtils.isEmpty(selection) ? "" : " AND " + selection),
                        selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void notifyQueueChanged() {
        DbLog.debug("Queue State Changed");
        eventBus.post(new QueueStateChanged());
    }

    private void notifyQueueChangedIfRows(int rows) {
        if (rows > 0)
            notifyQueueChanged();
    }

    private void notifyHistoryChanged() {
        DbLog.debug("History State Changed");
        eventBus.post(new HistoryStateChanged());
    }

    private void notifyHistoryChangedIfRows(int rows) {
        if (rows > 0)
            notifyHistoryChanged();
    }
}
