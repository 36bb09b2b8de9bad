/*
 * Room database implementation for two tables, queue_items and history_items. The open delegate
 * creates both tables plus Room's master table and drops them on a destructive migration. On open,
 * it checks each table's columns against the expected schema and fails with an Expected/Found
 * report on any mismatch. The invalidation tracker watches both tables, and clearAllTables empties
 * them. A single QueueDaoImpl, made on first request, answers both the DownloadQueue and the
 * HistoryStore accessor.
 */
package com.gardato.dstorm.storage.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.history2.DownloadQueue;
import app.history2.HistoryStore;
import app.history2.QueueDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Lazily builds the DAO and describes the two-table schema that the open delegate creates, drops
 * and validates.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a thread reading it outside the lock in downloadQueue sees a fully built DAO;
   * it is written only inside synchronized(this).
   */
  private volatile QueueDaoImpl queueDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The delegate carries schema version 3. The first hash string after it equals the
    // identity_hash value inserted below, and both must change together with the schema.
    final RoomOpenDelegate openHelper = new RoomOpenDelegate(3, "24237dac1f004598bb9337bcbd34df93", "24237dac1f004598bb9337bcbd34df93") {
      @Override
      public void createAllTables(SQLiteConnection _db) {
        // Only size, entityTag, mediaStoreId, contentType, userAgent, cookies and referer may be
        // null, and sortOrder is REAL. This DDL must match the TableInfo built in onValidateSchema
        // column by column, or validation fails.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `queue_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `filename` TEXT NOT NULL, `size` INTEGER, `downloaded` INTEGER NOT NULL, `entityTag` TEXT, `retry_later` INTEGER NOT NULL, `sortOrder` REAL NOT NULL, `destinationFile` TEXT NOT NULL, `temporaryFile` TEXT NOT NULL, `mediaStoreId` INTEGER, `contentType` TEXT, `userAgent` TEXT, `cookies` TEXT, `referer` TEXT)");
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `history_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT NOT NULL, `title` TEXT NOT NULL, `size` INTEGER, `failureReason` TEXT, `creationDate` INTEGER NOT NULL, `sourceUrl` TEXT, `sha256` TEXT, `file` TEXT, `mediaStoreId` INTEGER)");
        // Room compares the identity hash stored in this table with the delegate's hash on open,
        // which is how it detects a schema change that has no migration.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id, so running createAllTables again
        // overwrites that row rather than adding a second one.
        SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24237dac1f004598bb9337bcbd34df93')");
      }

      @Override
      public void dropAllTables(SQLiteConnection _db) {
        // Drops both tables, so every queued and history row is lost; Room then runs the
        // callbacks' onDestructiveMigration itself.
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `queue_items`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `history_items`");
      }

      // Left empty because no rows are seeded after the tables are created.
      @Override
      public void onCreate(SQLiteConnection _db) {
      }

      @Override
      public void onOpen(SQLiteConnection _db) {
        // Starts the invalidation tracker on the opened connection, so writes to the two tables
        // registered in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection _db) {
        // Runs before any migration, so full-text-search sync triggers are removed before the
        // migration steps execute.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SQLiteConnection _db) {
      }

      // Compares the tables found in the database with the expected schema
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _db) {
        // Capacity 15 equals the number of queue_items columns; the 10 used below matches
        // history_items.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQueueItems = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
        // The arguments are name, type affinity, notNull, primary-key position (1 only for id),
        // default value (null means none) and created-from; for example, size is INTEGER with
        // notNull false, matching its DDL, which has no NOT NULL.
        _columnsQueueItems.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQueueItems.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("filename", new androidx.room.util.TableInfo.Column("filename", "TEXT", true, 0, null, 1));
        // The put order differs from the DDL order, which does not matter because the map is
        // compared by column name.
        _columnsQueueItems.put("temporaryFile", new androidx.room.util.TableInfo.Column("temporaryFile", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("destinationFile", new androidx.room.util.TableInfo.Column("destinationFile", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsQueueItems.put("downloaded", new androidx.room.util.TableInfo.Column("downloaded", "INTEGER", true, 0, null, 1));
        _columnsQueueItems.put("entityTag", new androidx.room.util.TableInfo.Column("entityTag", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("retry_later", new androidx.room.util.TableInfo.Column("retry_later", "INTEGER", true, 0, null, 1));
        _columnsQueueItems.put("sortOrder", new androidx.room.util.TableInfo.Column("sortOrder", "REAL", true, 0, null, 1));
        _columnsQueueItems.put("mediaStoreId", new androidx.room.util.TableInfo.Column("mediaStoreId", "INTEGER", false, 0, null, 1));
        _columnsQueueItems.put("contentType", new androidx.room.util.TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("userAgent", new androidx.room.util.TableInfo.Column("userAgent", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("cookies", new androidx.room.util.TableInfo.Column("cookies", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("referer", new androidx.room.util.TableInfo.Column("referer", "TEXT", false, 0, null, 1));
        // Foreign keys and indices take part in the comparison too, so the database table must
        // have neither for validation to pass.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQueueItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQueueItems = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoQueueItems = new androidx.room.util.TableInfo("queue_items", _columnsQueueItems, _foreignKeysQueueItems, _indicesQueueItems);
        // Reads the table's actual columns, foreign keys and indices from the open connection.
        final androidx.room.util.TableInfo _existingQueueItems = androidx.room.util.TableInfo.read(_db, "queue_items");
        // Returns on the first mismatch, so history_items is not checked when queue_items already
        // differs.
        if (! _infoQueueItems.equals(_existingQueueItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "queue_items(app.download2.QueueItem).\n"
                  + " Expected:\n" + _infoQueueItems + "\n"
                  + " Found:\n" + _existingQueueItems);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHistoryItems = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsHistoryItems.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryItems.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsHistoryItems.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsHistoryItems.put("file", new androidx.room.util.TableInfo.Column("file", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsHistoryItems.put("failureReason", new androidx.room.util.TableInfo.Column("failureReason", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("creationDate", new androidx.room.util.TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        _columnsHistoryItems.put("sourceUrl", new androidx.room.util.TableInfo.Column("sourceUrl", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("sha256", new androidx.room.util.TableInfo.Column("sha256", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("mediaStoreId", new androidx.room.util.TableInfo.Column("mediaStoreId", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHistoryItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHistoryItems = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHistoryItems = new androidx.room.util.TableInfo("history_items", _columnsHistoryItems, _foreignKeysHistoryItems, _indicesHistoryItems);
        final androidx.room.util.TableInfo _existingHistoryItems = androidx.room.util.TableInfo.read(_db, "history_items");
        if (! _infoHistoryItems.equals(_existingHistoryItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "history_items(app.download2.HistoryItem).\n"
                  + " Expected:\n" + _infoHistoryItems + "\n"
                  + " Found:\n" + _existingHistoryItems);
        }
        // Reached only when both tables match; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return openHelper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text-search shadow tables and no
    // views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created table names exactly, or observers of that table would not
    // be notified of writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "queue_items","history_items");
  }

  @Override
  public void clearAllTables() {
    // The false flag tells Room that no foreign keys need handling, which matches the empty
    // foreign-key sets used in validation.
    performClear(false, "queue_items", "history_items");
  }

  @Override
  public DownloadQueue downloadQueue() {
    // A fast path with no locking once the DAO exists.
    if (queueDao != null) {
      return queueDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that concurrent first calls create only one
        // QueueDaoImpl per database.
        if(queueDao == null) {
          queueDao = new QueueDaoImpl(this);
        }
        return queueDao;
      }
    }
  }

  /**
   * The cast works only because QueueDaoImpl is also a HistoryStore; downloadQueue itself is
   * declared to return just a DownloadQueue.
   */
  @Override
  public HistoryStore historyStore() {
    // QueueDaoImpl also runs the history queries, so both accessors hand out the same DAO.
    return (QueueDaoImpl) downloadQueue();
  }
}
