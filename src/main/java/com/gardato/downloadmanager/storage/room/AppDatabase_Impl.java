package com.gardato.downloadmanager.storage.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Lazily builds both DAOs and describes the two-table schema that the open helper creates, drops
 * and validates.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that a DAO published under the lock is seen fully built by threads taking the
   * unlocked fast path.
   */
  private volatile QueueItemDao queueDao;

  private volatile HistoryItemDao historyDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper a(androidx.room.DatabaseConfiguration config) {
    // The delegate carries schema version 2. The first hash string after it equals the
    // identity_hash value inserted below, and both must change together with the schema.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void a(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match the expected columns checked
        // further down, or validation reports a mismatch.
        _db.b("CREATE TABLE IF NOT EXISTS `queue_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `temporaryFile` TEXT NOT NULL, `destinationFile` TEXT NOT NULL, `size` INTEGER, `downloaded` INTEGER NOT NULL, `entityTag` TEXT, `retry_later` INTEGER NOT NULL, `sortOrder` REAL NOT NULL, `contentType` TEXT, `userAgent` TEXT, `cookies` TEXT, `referer` TEXT)");
        _db.b("CREATE TABLE IF NOT EXISTS `history_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT NOT NULL, `title` TEXT NOT NULL, `file` TEXT, `size` INTEGER, `failureReason` TEXT, `creationDate` INTEGER NOT NULL)");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE keep a single row, overwriting the stored hash
        // instead of adding another.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '428c38f3d62bf95a6bdeece6479cf4c1')");
      }

      @Override
      public void b(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops both tables, so every queued and history row is lost; only then does each entry of
        // h get b(_db).
        _db.b("DROP TABLE IF EXISTS `queue_items`");
        _db.b("DROP TABLE IF EXISTS `history_items`");
        // A null h skips the callback loop; each entry is cast to RoomDatabase.Callback.
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // _db is stored in a_4 before a(_db) runs and before any callback's c(_db) runs.
        AppDatabase_Impl.this.a_4 = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void e(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.a(_db);
      }

      // Compares the tables found in the database with the expected schema
      @Override
      protected RoomOpenHelper.ValidationResult g(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Capacity 13 equals the number of queue_items columns; the 7 used below matches
        // history_items.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQueueItems = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        // Only id passes 1 as the fourth argument, marking it as the primary key. Nullable columns
        // pass false to mirror a missing NOT NULL.
        _columnsQueueItems.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQueueItems.put("url", new androidx.room.util.TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("temporaryFile", new androidx.room.util.TableInfo.Column("temporaryFile", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("destinationFile", new androidx.room.util.TableInfo.Column("destinationFile", "TEXT", true, 0, null, 1));
        _columnsQueueItems.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsQueueItems.put("downloaded", new androidx.room.util.TableInfo.Column("downloaded", "INTEGER", true, 0, null, 1));
        _columnsQueueItems.put("entityTag", new androidx.room.util.TableInfo.Column("entityTag", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("retry_later", new androidx.room.util.TableInfo.Column("retry_later", "INTEGER", true, 0, null, 1));
        _columnsQueueItems.put("sortOrder", new androidx.room.util.TableInfo.Column("sortOrder", "REAL", true, 0, null, 1));
        _columnsQueueItems.put("contentType", new androidx.room.util.TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("userAgent", new androidx.room.util.TableInfo.Column("userAgent", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("cookies", new androidx.room.util.TableInfo.Column("cookies", "TEXT", false, 0, null, 1));
        _columnsQueueItems.put("referer", new androidx.room.util.TableInfo.Column("referer", "TEXT", false, 0, null, 1));
        // Foreign key and index sets are empty, so any index added to the table must also be
        // listed here.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQueueItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQueueItems = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoQueueItems = new androidx.room.util.TableInfo("queue_items", _columnsQueueItems, _foreignKeysQueueItems, _indicesQueueItems);
        final androidx.room.util.TableInfo _existingQueueItems = androidx.room.util.TableInfo.a(_db, "queue_items");
        // A mismatch returns at once, so history_items is not checked when queue_items already
        // differs.
        if (! _infoQueueItems.equals(_existingQueueItems)) {
          return new RoomOpenHelper.ValidationResult(false, "queue_items(com.gardato.downloadmanager.models.QueueItem).\n"
                  + " Expected:\n" + _infoQueueItems + "\n"
                  + " Found:\n" + _existingQueueItems);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHistoryItems = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsHistoryItems.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryItems.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsHistoryItems.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsHistoryItems.put("file", new androidx.room.util.TableInfo.Column("file", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("size", new androidx.room.util.TableInfo.Column("size", "INTEGER", false, 0, null, 1));
        _columnsHistoryItems.put("failureReason", new androidx.room.util.TableInfo.Column("failureReason", "TEXT", false, 0, null, 1));
        _columnsHistoryItems.put("creationDate", new androidx.room.util.TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHistoryItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHistoryItems = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHistoryItems = new androidx.room.util.TableInfo("history_items", _columnsHistoryItems, _foreignKeysHistoryItems, _indicesHistoryItems);
        final androidx.room.util.TableInfo _existingHistoryItems = androidx.room.util.TableInfo.a(_db, "history_items");
        if (! _infoHistoryItems.equals(_existingHistoryItems)) {
          return new RoomOpenHelper.ValidationResult(false, "history_items(com.gardato.downloadmanager.models.HistoryItem).\n"
                  + " Expected:\n" + _infoHistoryItems + "\n"
                  + " Found:\n" + _existingHistoryItems);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "428c38f3d62bf95a6bdeece6479cf4c1", "7f854d88e1669af7dd306de0930520a8");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(openHelper);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.a();
    return config.a.a(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker d() {
    // No shadow tables or views. The tracker watches only the two named tables, whose names must
    // match the CREATE TABLE statements.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "queue_items","history_items");
  }

  @Override
  public QueueItemDao queueItemDao() {
    if (queueDao != null) {
      return queueDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that concurrent first calls create only one
        // QueueItemDao_Impl per database.
        if(queueDao == null) {
          queueDao = new QueueItemDao_Impl(this);
        }
        return queueDao;
      }
    }
  }

  @Override
  public HistoryItemDao historyItemDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        // Same double-checked creation for the history DAO, guarded by the same lock.
        if(historyDao == null) {
          historyDao = new HistoryItemDao_Impl(this);
        }
        return historyDao;
      }
    }
  }
}
