/*
 * Stores a download queue and a download history in the SQLite tables queue_items and
 * history_items through Room. Writes run through DBUtil.performBlocking with a writable connection
 * inside a transaction, or through three entity adapters that bind QueueItem and HistoryItem
 * fields to positional parameters. Reads prepare a statement, map each row back into an item and
 * close the statement in a finally block. Several write methods run a default body inherited from
 * DownloadQueue inside that transaction, and those bodies call back into the overrides here.
 * observeItems and getAll rerun their query when Room reports a change to their table, while
 * getItems, getAvailableItems and getMaxSortOrder read once per call.
 */
package app.history2;

import app.download2.DownloadUrl;
import app.download2.FailureReason;
import app.download2.HistoryItem;
import app.download2.QueueItem;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Flowable;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.rxjava3.RxRoom;

import java.io.File;
import java.util.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import converters.FileConverter;
import converters.DownloadUrlConverter;
import converters.StatusConverter;
import converters.TimestampConverter;
import converters.FailureReasonConverter;

import kotlin.Unit;

/**
 * Implements DownloadQueue and HistoryStore on the queue_items and history_items tables. Any new queue_items column
 * must be added to the INSERT adapter and to all three row readers below (observeItems,
 * getAvailableItems, getItems), which copy the same mapping code.
 */
public final class QueueDaoImpl implements DownloadQueue, HistoryStore {
   /**
    * Every method gets its connection from this database, through DBUtil, RxRoom or the
    * invalidation tracker, so all reads and writes go through the same Room instance.
    */
   private final RoomDatabase __db;
   /**
    * Built once in the constructor and reused on each insertItem call; it binds fifteen QueueItem
    * fields to the INSERT given by its createQuery.
    */
   private final EntityInsertAdapter __insertAdapterOfQueueItem;
   /**
    * Used only by addHistoryItem, through insertHistoryItemInTx.
    */
   private final EntityInsertAdapter __insertAdapterOfHistoryItem;
   /**
    * Deletes by primary key alone, so of the QueueItem passed to removeItem only its id matters.
    */
   private final EntityDeleteOrUpdateAdapter __deleteAdapterOfQueueItem;

   /**
    * Stores the database and builds the three adapters that the write methods reuse.
    */
   public QueueDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfQueueItem = new EntityInsertAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object entity) {
            // Room calls this untyped overload; the cast throws ClassCastException if anything
            // other than a QueueItem reaches it.
            bind(statement, (QueueItem) entity);
         }

         // Parameter positions 1 to 15 follow the column list in createQuery one for one, so
         // adding or reordering a column means editing both together.
         protected void bind(SQLiteStatement statement, QueueItem entity) {
            // The id is bound even when it is 0, because nullif(?, 0) in the INSERT turns 0 into
            // NULL and SQLite then assigns a fresh key. An id of 42 is inserted as 42.
            statement.bindLong(1, entity.getId());
            // The DownloadUrl is stored as the text DownloadUrlConverter returns, and a null
            // result is stored as SQL NULL.
            String urlText = DownloadUrlConverter.toText(entity.getUrl());
            if (urlText == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, urlText);
            }

            // Each nullable text column gets bindNull when the value is null, because bindText
            // takes a non-null String.
            if (entity.getFilename() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getFilename());
            }

            // size is a nullable Long, so an unknown size stays NULL instead of being stored as 0.
            if (entity.getSize() == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, entity.getSize());
            }

            // downloaded is a primitive long and is always bound, so a fresh item stores whatever
            // count it carries, for example 0.
            statement.bindLong(5, entity.getDownloaded());
            if (entity.getEntityTag() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, entity.getEntityTag());
            }

            // retry_later is stored as 1 or 0. getAvailableItems filters on retry_later = 0, so only
            // these two values keep that filter meaningful.
            statement.bindLong(7, (long) (entity.isRetryLater() ? 1 : 0));
            // sortOrder is a double and is always bound; the three queue readers order on it
            // first.
            statement.bindDouble(8, entity.getSortOrder());
            // Both file columns store the path text from FileConverter; the local path is reused
            // for the temporary file below.
            String path = FileConverter.toPath(entity.getDestinationFile());
            if (path == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, path);
            }

            path = FileConverter.toPath(entity.getTemporaryFile());
            if (path == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, path);
            }

            // mediaStoreId is nullable and stays NULL until a value is known.
            if (entity.getMediaStoreId() == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, entity.getMediaStoreId());
            }

            if (entity.getContentType() == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, entity.getContentType());
            }

            if (entity.getUserAgent() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, entity.getUserAgent());
            }

            if (entity.getCookies() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, entity.getCookies());
            }

            if (entity.getReferer() == null) {
               statement.bindNull(15);
            } else {
               statement.bindText(15, entity.getReferer());
            }

         }

         @Override
         protected String createQuery() {
            // INSERT OR ABORT raises an error when the id already exists instead of replacing the
            // row, so a nonzero duplicate id fails rather than overwriting.
            return "INSERT OR ABORT INTO `queue_items` (`id`,`url`,`filename`,`size`,`downloaded`,`entityTag`,`retry_later`,`sortOrder`,`destinationFile`,`temporaryFile`,`mediaStoreId`,`contentType`,`userAgent`,`cookies`,`referer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertAdapterOfHistoryItem = new EntityInsertAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object entity) {
            // Same cast pattern as the queue adapter; anything other than a HistoryItem throws
            // ClassCastException.
            bind(statement, (HistoryItem) entity);
         }

         // Ten parameters in the order of the history_items column list. The locals text, number
         // and sourceText are reused from one column to the next, so each is reassigned before it
         // is bound.
         protected void bind(SQLiteStatement statement, HistoryItem entity) {
            statement.bindLong(1, entity.getId());
            // The status enum is stored as the text StatusConverter produces, and parsed back with
            // StatusConverter.parse in getAll.
            String text = StatusConverter.format(entity.getStatus());
            if (text == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, text);
            }

            if (entity.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getTitle());
            }

            Long number;
            if (entity.getSize() == null) {
               statement.bindNull(4);
            } else {
               number = entity.getSize();
               statement.bindLong(4, number);
            }

            // The failure reason is stored as converter text, and as NULL when the converter
            // returns null.
            text = FailureReasonConverter.format(entity.getFailureReason());
            if (text == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, text);
            }

            // creationDate is stored as the long from TimestampConverter, and getAll sorts on it
            // descending. A NULL here sorts after every dated row, because SQLite orders NULL
            // below all values.
            number = TimestampConverter.format(entity.getCreationDate());
            if (number == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, number);
            }

            // The source URL uses the same converter as the queue url column, so both tables hold
            // URLs in the same text form.
            String sourceText = DownloadUrlConverter.toText(entity.getSourceUrl());
            if (sourceText == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, sourceText);
            }

            if (entity.getSha256() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, entity.getSha256());
            }

            // sourceText is reused here for the file path.
            sourceText = FileConverter.toPath(entity.getFile());
            if (sourceText == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, sourceText);
            }

            if (entity.getMediaStoreId() == null) {
               statement.bindNull(10);
            } else {
               number = entity.getMediaStoreId();
               statement.bindLong(10, number);
            }

         }

         @Override
         protected String createQuery() {
            // Same nullif and OR ABORT rules as the queue insert: id 0 gets a generated key and a
            // duplicate nonzero id aborts.
            return "INSERT OR ABORT INTO `history_items` (`id`,`status`,`title`,`size`,`failureReason`,`creationDate`,`sourceUrl`,`sha256`,`file`,`mediaStoreId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__deleteAdapterOfQueueItem = new EntityDeleteOrUpdateAdapter() {
         @Override
         protected void bind(SQLiteStatement statement, Object entity) {
            bind(statement, (QueueItem) entity);
         }

         protected void bind(SQLiteStatement statement, QueueItem entity) {
            // Only the id is bound, matching the single placeholder in the DELETE.
            statement.bindLong(1, entity.getId());
         }

         @Override
         protected String createQuery() {
            // An id with no matching row deletes nothing and raises no error.
            return "DELETE FROM `queue_items` WHERE `id` = ?";
         }
      };
   }

   /**
    * Returns the shared immutable Collections.EMPTY_LIST as a raw List; adding to it throws
    * UnsupportedOperationException.
    */
   public static List emptyList() {
      return Collections.EMPTY_LIST;
   }

   /**
    * The default body of appendItem in DownloadQueue does the work. Any method it calls on this
    * object dispatches to the overrides in this class.
    */
   private Long appendItemInTx(QueueItem queueItem, SQLiteConnection _connection) {
      // The long result of the default body is boxed here, and appendItem unwraps it through
      // Number.longValue.
      return DownloadQueue.super.appendItem(queueItem);
   }

   /**
    * Runs inside removeItem's write transaction. The count of deleted rows from handle is
    * discarded and null returned, since removeItem returns nothing.
    */
   private Object deleteQueueItemInTx(QueueItem queueItem, SQLiteConnection _connection) {
      this.__deleteAdapterOfQueueItem.handle(_connection, queueItem);
      return null;
   }

   /**
    * insert discards the new row id, so addHistoryItem cannot report which id SQLite assigned.
    */
   private Object insertHistoryItemInTx(HistoryItem historyItem, SQLiteConnection _connection) {
      this.__insertAdapterOfHistoryItem.insert(_connection, historyItem);
      return null;
   }

   /**
    * Returns the rowid SQLite assigned, which is the generated key when the item's id was 0 and
    * the given id otherwise.
    */
   private Long insertQueueItemInTx(QueueItem queueItem, SQLiteConnection _connection) {
      return this.__insertAdapterOfQueueItem.insertAndReturnId(_connection, queueItem);
   }

   /**
    * The default markCompleted body runs inside the wrapping DBUtil.performBlocking call made by markCompleted
    * below.
    */
   private Unit markCompletedInTx(QueueItem queueItem, SQLiteConnection _connection) {
      DownloadQueue.super.markCompleted(queueItem);
      // Unit.INSTANCE only satisfies the block's return type; markCompleted ignores it.
      return Unit.INSTANCE;
   }

   /**
    * Same pattern as markCompletedInTx: the default markFailed body runs in the transaction that
    * markFailed opens.
    */
   private Unit markFailedInTx(QueueItem queueItem, FailureReason reason, SQLiteConnection _connection) {
      DownloadQueue.super.markFailed(queueItem, reason);
      return Unit.INSTANCE;
   }

   /**
    * Delegates to the default updateSortOrders body with the same list instance.
    */
   private Unit updateSortOrdersInTx(List items, SQLiteConnection _connection) {
      DownloadQueue.super.updateSortOrders(items);
      return Unit.INSTANCE;
   }

   /**
    * Emits the whole queue, including rows with retry_later set, and RxRoom reruns the query after
    * each write to queue_items. The false flag reads without a transaction.
    */
   @Override
   public Flowable observeItems() {
      RoomDatabase db = this.__db;
      // Only queue_items is watched, so changes to history_items never trigger a new emission.
      String[] tableNames = new String[]{"queue_items"};
      return RxRoom.createFlowable(db, false, tableNames, connection -> {
         // Ties on sortOrder fall back to id: two rows with sortOrder 2.0 and ids 9 and 4 come out
         // as 4 then 9.
         String _sql = "SELECT * FROM queue_items ORDER BY sortOrder, id";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            // Column indexes are looked up once per query rather than per row; a column missing
            // from the result throws here before any row is read.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            int _cursorIndexOfFilename = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filename");
            int _cursorIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _cursorIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
            int _cursorIndexOfEntityTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityTag");
            int _cursorIndexOfRetryLater = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retry_later");
            int _cursorIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
            int _cursorIndexOfDestinationFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationFile");
            int _cursorIndexOfTemporaryFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryFile");
            int _cursorIndexOfMediaStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaStoreId");
            int _cursorIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
            int _cursorIndexOfUserAgent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAgent");
            int _cursorIndexOfCookies = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookies");
            int _cursorIndexOfReferer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referer");
            List _result = new ArrayList();

            // step returns false after the last row, so an empty table yields an empty list rather
            // than null.
            while (_stmt.step()) {
               long _tmpId = _stmt.getLong(_cursorIndexOfId);
               // Starts as null and is set below only when the referer column holds a value.
               String _tmpReferer = null;
               // A NULL url reaches the converter as null, and the item gets whatever
               // DownloadUrlConverter.fromText returns for it.
               DownloadUrl _tmpUrl = DownloadUrlConverter.fromText(_stmt.isNull(_cursorIndexOfUrl) ? null : _stmt.getText(_cursorIndexOfUrl));

               String _tmpFilename;
               if (_stmt.isNull(_cursorIndexOfFilename)) {
                  _tmpFilename = null;
               } else {
                  _tmpFilename = _stmt.getText(_cursorIndexOfFilename);
               }

               Long _tmpSize;
               if (_stmt.isNull(_cursorIndexOfSize)) {
                  _tmpSize = null;
               } else {
                  _tmpSize = _stmt.getLong(_cursorIndexOfSize);
               }

               long _tmpDownloaded = _stmt.getLong(_cursorIndexOfDownloaded);
               String _tmpEntityTag;
               if (_stmt.isNull(_cursorIndexOfEntityTag)) {
                  _tmpEntityTag = null;
               } else {
                  _tmpEntityTag = _stmt.getText(_cursorIndexOfEntityTag);
               }

               boolean _tmpRetryLater;
               // Any nonzero stored value reads as true; the writers in this class store only 1 or
               // 0.
               if ((int) _stmt.getLong(_cursorIndexOfRetryLater) != 0) {
                  _tmpRetryLater = true;
               } else {
                  _tmpRetryLater = false;
               }

               double _tmpSortOrder = _stmt.getDouble(_cursorIndexOfSortOrder);
               // FileConverter.toFile receives null for a NULL path column, and the QueueItem gets
               // whatever it returns.
               File _tmpDestinationFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfDestinationFile) ? null : _stmt.getText(_cursorIndexOfDestinationFile));
               File _tmpTemporaryFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfTemporaryFile) ? null : _stmt.getText(_cursorIndexOfTemporaryFile));

               Long _tmpMediaStoreId;
               if (_stmt.isNull(_cursorIndexOfMediaStoreId)) {
                  _tmpMediaStoreId = null;
               } else {
                  _tmpMediaStoreId = _stmt.getLong(_cursorIndexOfMediaStoreId);
               }

               String _tmpContentType;
               if (_stmt.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
               } else {
                  _tmpContentType = _stmt.getText(_cursorIndexOfContentType);
               }

               String _tmpUserAgent;
               if (_stmt.isNull(_cursorIndexOfUserAgent)) {
                  _tmpUserAgent = null;
               } else {
                  _tmpUserAgent = _stmt.getText(_cursorIndexOfUserAgent);
               }

               String _tmpCookies;
               if (_stmt.isNull(_cursorIndexOfCookies)) {
                  _tmpCookies = null;
               } else {
                  _tmpCookies = _stmt.getText(_cursorIndexOfCookies);
               }

               if (!_stmt.isNull(_cursorIndexOfReferer)) {
                  _tmpReferer = _stmt.getText(_cursorIndexOfReferer);
               }

               // Argument order must match the QueueItem constructor, which the insert adapter
               // mirrors field for field.
               _result.add(new QueueItem(_tmpId, _tmpUrl, _tmpFilename, _tmpSize, _tmpDownloaded, _tmpEntityTag, _tmpRetryLater, _tmpSortOrder, _tmpDestinationFile, _tmpTemporaryFile, _tmpMediaStoreId, _tmpContentType, _tmpUserAgent, _tmpCookies, _tmpReferer));
            }

            return _result;
         } finally {
            // Closing in finally releases the statement even when a column lookup or a converter
            // throws.
            _stmt.close();
         }
      });
   }

   @Override
   public long appendItem(QueueItem queueItem) {
      // The flags false and true ask for a writable connection inside a transaction, and
      // performBlocking blocks the calling thread until the block finishes.
      return ((Number) DBUtil.performBlocking(this.__db, false, true, connection -> appendItemInTx(queueItem, connection))).longValue();
   }

   @Override
   public void removeItem(QueueItem queueItem) {
      // Blocks until the row with this item's id is deleted inside a write transaction.
      DBUtil.performBlocking(this.__db, false, true, connection -> deleteQueueItemInTx(queueItem, connection));
   }

   @Override
   public long insertItem(QueueItem queueItem) {
      // Returns the id of the new row. An item with id 0 gets a generated id; one whose id already
      // exists makes the INSERT abort with an exception.
      return ((Number) DBUtil.performBlocking(this.__db, false, true, connection -> insertQueueItemInTx(queueItem, connection))).longValue();
   }

   @Override
   public void markFailed(QueueItem queueItem, FailureReason reason) {
      // The default markFailed body and every override it calls run under this single
      // performBlocking call.
      DBUtil.performBlocking(this.__db, false, true, connection -> markFailedInTx(queueItem, reason, connection));
   }

   @Override
   public List getAvailableItems() {
      // Read-only connection without a transaction; each call returns a new list rather than an
      // observed one.
      return (List) DBUtil.performBlocking(this.__db, true, false, connection -> {
         // Rows with retry_later set stay hidden here until resetRetryLater clears the flag, or an
         // update stores 0 for them.
         String _sql = "SELECT * FROM queue_items WHERE retry_later = 0 ORDER BY sortOrder, id";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            int _cursorIndexOfFilename = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filename");
            int _cursorIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _cursorIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
            int _cursorIndexOfEntityTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityTag");
            int _cursorIndexOfRetryLater = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retry_later");
            int _cursorIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
            int _cursorIndexOfDestinationFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationFile");
            int _cursorIndexOfTemporaryFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryFile");
            int _cursorIndexOfMediaStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaStoreId");
            int _cursorIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
            int _cursorIndexOfUserAgent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAgent");
            int _cursorIndexOfCookies = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookies");
            int _cursorIndexOfReferer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referer");
            List _result = new ArrayList();

            while (_stmt.step()) {
               long _tmpId = _stmt.getLong(_cursorIndexOfId);
               String _tmpReferer = null;
               DownloadUrl _tmpUrl = DownloadUrlConverter.fromText(_stmt.isNull(_cursorIndexOfUrl) ? null : _stmt.getText(_cursorIndexOfUrl));

               String _tmpFilename;
               if (_stmt.isNull(_cursorIndexOfFilename)) {
                  _tmpFilename = null;
               } else {
                  _tmpFilename = _stmt.getText(_cursorIndexOfFilename);
               }

               Long _tmpSize;
               if (_stmt.isNull(_cursorIndexOfSize)) {
                  _tmpSize = null;
               } else {
                  _tmpSize = _stmt.getLong(_cursorIndexOfSize);
               }

               long _tmpDownloaded = _stmt.getLong(_cursorIndexOfDownloaded);
               String _tmpEntityTag;
               if (_stmt.isNull(_cursorIndexOfEntityTag)) {
                  _tmpEntityTag = null;
               } else {
                  _tmpEntityTag = _stmt.getText(_cursorIndexOfEntityTag);
               }

               boolean _tmpRetryLater;
               if ((int) _stmt.getLong(_cursorIndexOfRetryLater) != 0) {
                  _tmpRetryLater = true;
               } else {
                  _tmpRetryLater = false;
               }

               double _tmpSortOrder = _stmt.getDouble(_cursorIndexOfSortOrder);
               File _tmpDestinationFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfDestinationFile) ? null : _stmt.getText(_cursorIndexOfDestinationFile));
               File _tmpTemporaryFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfTemporaryFile) ? null : _stmt.getText(_cursorIndexOfTemporaryFile));

               Long _tmpMediaStoreId;
               if (_stmt.isNull(_cursorIndexOfMediaStoreId)) {
                  _tmpMediaStoreId = null;
               } else {
                  _tmpMediaStoreId = _stmt.getLong(_cursorIndexOfMediaStoreId);
               }

               String _tmpContentType;
               if (_stmt.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
               } else {
                  _tmpContentType = _stmt.getText(_cursorIndexOfContentType);
               }

               String _tmpUserAgent;
               if (_stmt.isNull(_cursorIndexOfUserAgent)) {
                  _tmpUserAgent = null;
               } else {
                  _tmpUserAgent = _stmt.getText(_cursorIndexOfUserAgent);
               }

               String _tmpCookies;
               if (_stmt.isNull(_cursorIndexOfCookies)) {
                  _tmpCookies = null;
               } else {
                  _tmpCookies = _stmt.getText(_cursorIndexOfCookies);
               }

               if (!_stmt.isNull(_cursorIndexOfReferer)) {
                  _tmpReferer = _stmt.getText(_cursorIndexOfReferer);
               }

               _result.add(new QueueItem(_tmpId, _tmpUrl, _tmpFilename, _tmpSize, _tmpDownloaded, _tmpEntityTag, _tmpRetryLater, _tmpSortOrder, _tmpDestinationFile, _tmpTemporaryFile, _tmpMediaStoreId, _tmpContentType, _tmpUserAgent, _tmpCookies, _tmpReferer));
            }

            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Returns the largest sortOrder in the queue, whatever its retry_later flag, or 0.0 when the
    * table is empty.
    */
   @Override
   public double getMaxSortOrder() {
      // MAX over the whole table reads rows of every retry_later state, not only the ones
      // getAvailableItems returns.
      return ((Number) DBUtil.performBlocking(this.__db, true, false, connection -> {
         // MAX over an empty table still returns one row holding NULL, which SQLite reads as 0.0;
         // the else branch gives the same 0.0 if no row comes back. With sortOrders 1.0 and 3.5
         // the result is 3.5.
         String _sql = "SELECT MAX(sortOrder) FROM queue_items";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            double _result;
            if (_stmt.step()) {
               _result = _stmt.getDouble(0);
            } else {
               _result = 0.0D;
            }

            return _result;
         } finally {
            _stmt.close();
         }
      })).doubleValue();
   }

   @Override
   public void markCompleted(QueueItem queueItem) {
      // Runs the default markCompleted body in a write transaction and blocks until it ends.
      DBUtil.performBlocking(this.__db, false, true, connection -> markCompletedInTx(queueItem, connection));
   }

   @Override
   public void addHistoryItem(HistoryItem historyItem) {
      // A HistoryItem with id 0 gets a generated id; a duplicate nonzero id aborts the insert.
      DBUtil.performBlocking(this.__db, false, true, connection -> insertHistoryItemInTx(historyItem, connection));
   }

   /**
    * Overwrites seven columns of one row. A null filename, size, entityTag, mediaStoreId or
    * destinationFile writes NULL rather than keeping the stored value. url, temporaryFile,
    * sortOrder, contentType, userAgent, cookies and referer stay as they are.
    */
   @Override
   public void updateDownloadState(final long id, final String filename, final long downloaded, final Long size, final String entityTag, final Long mediaStoreId, final File destinationFile, final boolean retryLater) {
      DBUtil.performBlocking(this.__db, false, true, connection -> {
         String _sql = "UPDATE queue_items SET filename = ?, downloaded = ?, size = ?, entityTag = ?, retry_later = ?, mediaStoreId = ?, destinationFile = ? WHERE id = ?";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            if (filename == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, filename);
            }

            // downloaded is always written, so passing 0 resets the stored progress.
            _stmt.bindLong(2, downloaded);
            if (size == null) {
               _stmt.bindNull(3);
            } else {
               _stmt.bindLong(3, size);
            }

            if (entityTag == null) {
               _stmt.bindNull(4);
            } else {
               _stmt.bindText(4, entityTag);
            }

            // Stored as 1 or 0 to match the retry_later = 0 filter in getAvailableItems.
            _stmt.bindLong(5, (long) (retryLater ? 1 : 0));
            if (mediaStoreId == null) {
               _stmt.bindNull(6);
            } else {
               _stmt.bindLong(6, mediaStoreId);
            }

            // A null destinationFile, or a null path from the converter, clears the column.
            String path = FileConverter.toPath(destinationFile);
            if (path == null) {
               _stmt.bindNull(7);
            } else {
               _stmt.bindText(7, path);
            }

            // id is bound last because the WHERE clause follows the SET list. An id with no row
            // updates nothing and raises no error.
            _stmt.bindLong(8, id);
            // A single step runs the UPDATE, which returns no rows.
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }

   @Override
   public void updateSortOrders(List items) {
      // Runs the default updateSortOrders body over the given list inside the transaction that
      // performBlocking opens.
      DBUtil.performBlocking(this.__db, false, true, connection -> updateSortOrdersInTx(items, connection));
   }

   @Override
   public int resetRetryLater() {
      return ((Number) DBUtil.performBlocking(this.__db, false, true, connection -> {
         // Clears retry_later on every row at once, so all deferred items become visible to
         // getAvailableItems again.
         String _sql = "UPDATE queue_items SET retry_later = 0";
         SQLiteStatement _stmt = connection.prepare(_sql);

         int changedRows;
         try {
            _stmt.step();
            // The count covers every row the UPDATE matched, including rows already at 0. With
            // five rows of which two were deferred, the result is 5.
            changedRows = SQLiteConnectionUtil.getTotalChangedRows(connection);
         } finally {
            _stmt.close();
         }

         return changedRows;
      })).intValue();
   }

   @Override
   public void updateSortOrder(final long id, final double sortOrder) {
      // Sets one row's sortOrder. Binding a double allows a value such as 1.5, which orders
      // between rows at 1.0 and 2.0.
      DBUtil.performBlocking(this.__db, false, true, connection -> {
         String _sql = "UPDATE queue_items SET sortOrder = ? WHERE id = ?";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            _stmt.bindDouble(1, sortOrder);
            _stmt.bindLong(2, id);
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }

   /**
    * Snapshot of every queue row in sortOrder, then id, order; it reads once and is not observed.
    */
   @Override
   public List getItems() {
      return (List) DBUtil.performBlocking(this.__db, true, false, connection -> {
         // Unlike getAvailableItems, this includes rows with retry_later set. It uses the read flags
         // (true, false) instead of the observable path used by observeItems.
         String _sql = "SELECT * FROM queue_items ORDER BY sortOrder, id";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            int _cursorIndexOfFilename = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filename");
            int _cursorIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _cursorIndexOfDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloaded");
            int _cursorIndexOfEntityTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entityTag");
            int _cursorIndexOfRetryLater = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retry_later");
            int _cursorIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
            int _cursorIndexOfDestinationFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "destinationFile");
            int _cursorIndexOfTemporaryFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "temporaryFile");
            int _cursorIndexOfMediaStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaStoreId");
            int _cursorIndexOfContentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentType");
            int _cursorIndexOfUserAgent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAgent");
            int _cursorIndexOfCookies = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookies");
            int _cursorIndexOfReferer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "referer");
            List _result = new ArrayList();

            while (_stmt.step()) {
               long _tmpId = _stmt.getLong(_cursorIndexOfId);
               String _tmpReferer = null;
               DownloadUrl _tmpUrl = DownloadUrlConverter.fromText(_stmt.isNull(_cursorIndexOfUrl) ? null : _stmt.getText(_cursorIndexOfUrl));

               String _tmpFilename;
               if (_stmt.isNull(_cursorIndexOfFilename)) {
                  _tmpFilename = null;
               } else {
                  _tmpFilename = _stmt.getText(_cursorIndexOfFilename);
               }

               Long _tmpSize;
               if (_stmt.isNull(_cursorIndexOfSize)) {
                  _tmpSize = null;
               } else {
                  _tmpSize = _stmt.getLong(_cursorIndexOfSize);
               }

               long _tmpDownloaded = _stmt.getLong(_cursorIndexOfDownloaded);
               String _tmpEntityTag;
               if (_stmt.isNull(_cursorIndexOfEntityTag)) {
                  _tmpEntityTag = null;
               } else {
                  _tmpEntityTag = _stmt.getText(_cursorIndexOfEntityTag);
               }

               boolean _tmpRetryLater;
               if ((int) _stmt.getLong(_cursorIndexOfRetryLater) != 0) {
                  _tmpRetryLater = true;
               } else {
                  _tmpRetryLater = false;
               }

               double _tmpSortOrder = _stmt.getDouble(_cursorIndexOfSortOrder);
               File _tmpDestinationFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfDestinationFile) ? null : _stmt.getText(_cursorIndexOfDestinationFile));
               File _tmpTemporaryFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfTemporaryFile) ? null : _stmt.getText(_cursorIndexOfTemporaryFile));

               Long _tmpMediaStoreId;
               if (_stmt.isNull(_cursorIndexOfMediaStoreId)) {
                  _tmpMediaStoreId = null;
               } else {
                  _tmpMediaStoreId = _stmt.getLong(_cursorIndexOfMediaStoreId);
               }

               String _tmpContentType;
               if (_stmt.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
               } else {
                  _tmpContentType = _stmt.getText(_cursorIndexOfContentType);
               }

               String _tmpUserAgent;
               if (_stmt.isNull(_cursorIndexOfUserAgent)) {
                  _tmpUserAgent = null;
               } else {
                  _tmpUserAgent = _stmt.getText(_cursorIndexOfUserAgent);
               }

               String _tmpCookies;
               if (_stmt.isNull(_cursorIndexOfCookies)) {
                  _tmpCookies = null;
               } else {
                  _tmpCookies = _stmt.getText(_cursorIndexOfCookies);
               }

               if (!_stmt.isNull(_cursorIndexOfReferer)) {
                  _tmpReferer = _stmt.getText(_cursorIndexOfReferer);
               }

               // Same mapping as observeItems and getAvailableItems; a new column must be read
               // here too.
               _result.add(new QueueItem(_tmpId, _tmpUrl, _tmpFilename, _tmpSize, _tmpDownloaded, _tmpEntityTag, _tmpRetryLater, _tmpSortOrder, _tmpDestinationFile, _tmpTemporaryFile, _tmpMediaStoreId, _tmpContentType, _tmpUserAgent, _tmpCookies, _tmpReferer));
            }

            return _result;
         } finally {
            _stmt.close();
         }
      });
   }
   /**
    * Newest first. The list is read again whenever history_items changes.
    */
   @Override
   public LiveData getAll() {
      // createLiveData reruns the query whenever history_items is invalidated, and the false flag
      // reads outside a transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"history_items"}, false, connection -> {
         // Ties on creationDate fall back to id DESC, so of two items with the same timestamp the
         // one with id 12 comes before id 7. Rows with a NULL creationDate come last.
         String _sql = "SELECT * FROM history_items ORDER BY creationDate DESC, id DESC";
         SQLiteStatement _stmt = connection.prepare(_sql);

         try {
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
            int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            int _cursorIndexOfFailureReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failureReason");
            int _cursorIndexOfCreationDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationDate");
            int _cursorIndexOfSourceUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceUrl");
            int _cursorIndexOfSha256 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sha256");
            int _cursorIndexOfFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file");
            int _cursorIndexOfMediaStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaStoreId");
            List _result = new ArrayList();

            while (_stmt.step()) {
               // Each nullable column is read as null when its SQL value is NULL, then handed to
               // its converter.
               HistoryItem.DownloadStatus _tmpStatus = StatusConverter.parse(_stmt.isNull(_cursorIndexOfStatus) ? null : _stmt.getText(_cursorIndexOfStatus));
               Long _tmpSize = _stmt.isNull(_cursorIndexOfSize) ? null : _stmt.getLong(_cursorIndexOfSize);
               FailureReason _tmpFailureReason = FailureReasonConverter.parse(_stmt.isNull(_cursorIndexOfFailureReason) ? null : _stmt.getText(_cursorIndexOfFailureReason));
               // creationDate comes back as the long that the insert adapter stored, and
               // TimestampConverter turns it back into a Date.
               Date _tmpCreationDate = TimestampConverter.parse(_stmt.isNull(_cursorIndexOfCreationDate) ? null : _stmt.getLong(_cursorIndexOfCreationDate));
               DownloadUrl _tmpSourceUrl = DownloadUrlConverter.fromText(_stmt.isNull(_cursorIndexOfSourceUrl) ? null : _stmt.getText(_cursorIndexOfSourceUrl));
               String _tmpSha256 = _stmt.isNull(_cursorIndexOfSha256) ? null : _stmt.getText(_cursorIndexOfSha256);
               File _tmpFile = FileConverter.toFile(_stmt.isNull(_cursorIndexOfFile) ? null : _stmt.getText(_cursorIndexOfFile));
               Long _tmpMediaStoreId = _stmt.isNull(_cursorIndexOfMediaStoreId) ? null : _stmt.getLong(_cursorIndexOfMediaStoreId);
               // id and title are read directly, in the same order as the HistoryItem constructor
               // parameters.
               _result.add(new HistoryItem(_stmt.getLong(_cursorIndexOfId), _tmpStatus, _stmt.getText(_cursorIndexOfTitle), _tmpSize, _tmpFailureReason, _tmpCreationDate, _tmpSourceUrl, _tmpSha256, _tmpFile, _tmpMediaStoreId));
            }

            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   @Override
   public void delete(HistoryItem historyItem) {
      // Matches on id alone; the other fields of historyItem are not compared, and a missing id
      // deletes nothing.
      DBUtil.performBlocking(this.__db, false, true, connection -> {
         SQLiteStatement _stmt = connection.prepare("DELETE FROM `history_items` WHERE `id` = ?");

         try {
            _stmt.bindLong(1, historyItem.getId());
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }

   @Override
   public void deleteAll() {
      DBUtil.performBlocking(this.__db, false, true, connection -> {
         // Removes every history row in one statement; queue_items is left untouched, and getAll
         // observers see an empty list after the change.
         SQLiteStatement _stmt = connection.prepare("DELETE FROM history_items");

         try {
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }
}
