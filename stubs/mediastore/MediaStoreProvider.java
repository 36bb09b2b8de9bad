// Stand-in for the media provider that Robolectric lacks (see the class comment and README).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for Android's media provider (authority "media"), which Robolectric does not have.
 * Serves the MediaStore Downloads collection (content://media/VOLUME/downloads[/ID]): rows are kept
 * in memory, each row's file is one file in a folder under the app's files dir. Supports insert,
 * query (projection, "column=?" selections, the match-pending query argument), update, delete and
 * openFile. The start command and the tests register it with
 * Robolectric.buildContentProvider(MediaStoreProvider.class).create(providerInfo with authority "media").
 */
public final class MediaStoreProvider extends ContentProvider {
    /**
     * Rows live only in memory, keyed by ascending id, so they vanish with the provider instance;
     * MediaStore keeps them in its database.
     */
    private final TreeMap<Long, ContentValues> rows = new TreeMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileOf(long id) {
        File dir = new File(getContext().getFilesDir(), "mediastore-downloads");
        dir.mkdirs();
        return new File(dir, Long.toString(id));
    }

    /** Row id of an item uri, -1 for the collection. */
    private static long idOf(Uri uri) {
        return uri.getPathSegments().size() > 2 ? ContentUris.parseId(uri) : -1;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (!row.containsKey("is_pending")) {
            row.put("is_pending", 0);
        }
        rows.put(id, row);
        fileOf(id).delete();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        args.putString("android:query-arg-sql-selection", selection);
        args.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
        // sortOrder is dropped: rows always come in id order, where MediaStore sorts as asked.
        return query(uri, projection, args, null);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        Bundle args = queryArgs == null ? new Bundle() : queryArgs;
        // MediaStore.MATCH_ONLY (3) gives pending rows only, MATCH_INCLUDE (1) all, default not pending.
        int matchPending = args.getInt("android:query-arg-match-pending", 2);
        String[] columns = projection != null ? projection : new String[]{"_id", "_display_name", "mime_type", "is_pending", "_size"};
        MatrixCursor cursor = new MatrixCursor(columns);
        long only = idOf(uri);
        for (Map.Entry<Long, ContentValues> entry : rows.entrySet()) {
            ContentValues row = entry.getValue();
            boolean pending = row.getAsInteger("is_pending") != null && row.getAsInteger("is_pending") != 0;
            if ((only >= 0 && entry.getKey() != only) || (matchPending == 3 && !pending) || (matchPending == 2 && pending && only < 0)
                    || !matches(entry.getKey(), row, args.getString("android:query-arg-sql-selection"), args.getStringArray("android:query-arg-sql-selection-args"))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = valueOf(entry.getKey(), row, columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private Object valueOf(long id, ContentValues row, String column) {
        if ("_id".equals(column)) {
            return id;
        }
        if ("_size".equals(column)) {
            // _size is the file's current length on every read, where MediaStore reports its
            // stored size column.
            return fileOf(id).length();
        }
        return row.get(column);
    }

    /** Selections of the form "a=? AND b=?" only. */
    private boolean matches(long id, ContentValues row, String selection, String[] selectionArgs) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        // Only equality terms joined by AND are understood, compared as strings with the arguments
        // in order; MediaStore accepts any SQL selection.
        String[] terms = selection.split("(?i)\\s+and\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replace("=?", "").replace("= ?", "").trim();
            Object value = valueOf(id, row, column);
            if (value == null || !String.valueOf(value).equals(selectionArgs[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map.Entry<Long, ContentValues> entry : rows.entrySet()) {
            if ((idOf(uri) < 0 || entry.getKey() == idOf(uri)) && matches(entry.getKey(), entry.getValue(), selection, selectionArgs)) {
                entry.getValue().putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<Map.Entry<Long, ContentValues>> it = rows.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, ContentValues> entry = it.next();
            if ((idOf(uri) < 0 || entry.getKey() == idOf(uri)) && matches(entry.getKey(), entry.getValue(), selection, selectionArgs)) {
                fileOf(entry.getKey()).delete();
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = rows.get(idOf(uri));
        return row == null ? null : row.getAsString("mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        synchronized (this) {
            if (!rows.containsKey(idOf(uri))) {
                throw new FileNotFoundException("No row for " + uri);
            }
        }
        return ParcelFileDescriptor.open(fileOf(idOf(uri)), ParcelFileDescriptor.parseMode(mode));
    }
}
