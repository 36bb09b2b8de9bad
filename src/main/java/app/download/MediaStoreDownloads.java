/*
 * Static helpers that address rows of the MediaStore Downloads collection by numeric id and size,
 * delete, list, read or write them through a ContentResolver. Each per-row helper builds its URI
 * with getDownloadUri, which appends the id to getDownloadsContentUri. getPendingDownloadIds finds
 * rows still marked pending, and their ids can then go to the open, size and delete helpers.
 * Missing files surface as null from the open helpers, and any failure surfaces as 0 from
 * getDownloadSize, rather than as exceptions.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaStoreDownloads {
   /**
    * A null id does nothing; otherwise only the one row at that id's URI is deleted, with no
    * selection.
    */
   public static final void deleteDownload(ContentResolver resolver, Long id) {
      Intrinsics.checkNotNullParameter(resolver, "<this>");
      if(id != null) {
         resolver.delete(getDownloadUri(id.longValue()), null, null);
      }

   }

   /**
    * Returns the size reported by the row's read-only file descriptor. It returns 0 when opening
    * throws, the resolver gives no descriptor, or getStatSize or close throws an Exception, and
    * the descriptor is closed on every path once opened.
    */
   public static final long getDownloadSize(ContentResolver resolver, long id) {
      Intrinsics.checkNotNullParameter(resolver, "<this>");
      ParcelFileDescriptor descriptor;
      try {
         descriptor = resolver.openFileDescriptor(getDownloadUri(id), "r");
      } catch (Exception e) {
         return 0L;
      }

      if(descriptor == null) {
         return 0L;
      } else {
         long size;
         try {
            size = descriptor.getStatSize();
         } catch (Throwable cause) {
            try {
               try {
                  // Rethrowing inside try/finally closes the descriptor with the original cause
                  // attached, then the outer catch turns any Exception into a 0 result.
                  throw cause;
               } finally {
                  kotlin.io.CloseableKt.closeFinally(descriptor, cause);
               }
            } catch (Exception e) {
               return 0L;
            }
         }

         try {
            kotlin.io.CloseableKt.closeFinally(descriptor, null);
            return size;
         } catch (Exception e) {
            return 0L;
         }
      }
   }

   public static final Uri getDownloadUri(long id) {
      Uri uri = ContentUris.withAppendedId(getDownloadsContentUri(), id);
      Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(...)");
      return uri;
   }

   public static final Uri getDownloadsContentUri() {
      // Only the primary external volume is covered, so rows on other volumes are never reached
      // through these helpers.
      Uri contentUri = MediaStore.Downloads.getContentUri("external_primary");
      Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
      return contentUri;
   }

   /**
    * Returns the ids of pending Downloads rows as Long values, or an empty list when the query
    * yields no cursor.
    */
   public static final List getPendingDownloadIds(ContentResolver resolver) {
      Intrinsics.checkNotNullParameter(resolver, "<this>");
      Uri uri = getDownloadsContentUri();
      String[] projection = new String[]{"_id"};
      ArrayList ids = new ArrayList();
      // From API 30 pending rows are matched through the query-arg bundle. Earlier versions opt the
      // URI in to pending rows and filter on is_pending = 1.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         Bundle queryArgs = new Bundle();
         // MATCH_ONLY returns only pending rows.
         queryArgs.putInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_ONLY);
         Cursor cursor = resolver.query(uri, projection, queryArgs, null);
         if(cursor != null) {
            try {
               // If _id is absent, getColumnIndexOrThrow throws; the catch closes the cursor and
               // rethrows, so the caller sees the exception and no list.
               int idColumn = cursor.getColumnIndexOrThrow("_id");
               while(cursor.moveToNext()) {
                  ids.add(Long.valueOf(cursor.getLong(idColumn)));
               }
            } catch (Throwable cause) {
               try {
                  throw cause;
               } finally {
                  kotlin.io.CloseableKt.closeFinally(cursor, cause);
               }
            }

            // Closes the cursor after the loop finishes normally, before returning the filled
            // list.
            kotlin.io.CloseableKt.closeFinally(cursor, null);
            return ids;
         }
      } else {
         // The selection compares is_pending with the string 1, so only rows still marked pending
         // are returned.
         String[] selectionArgs = new String[]{"1"};
         Cursor cursor = resolver.query(MediaStore.setIncludePending(uri), projection, "is_pending=?", selectionArgs, null);
         if(cursor != null) {
            try {
               int idColumn = cursor.getColumnIndexOrThrow("_id");
               while(cursor.moveToNext()) {
                  ids.add(Long.valueOf(cursor.getLong(idColumn)));
               }
            } catch (Throwable cause) {
               try {
                  throw cause;
               } finally {
                  kotlin.io.CloseableKt.closeFinally(cursor, cause);
               }
            }

            kotlin.io.CloseableKt.closeFinally(cursor, null);
            return ids;
         }
      }

      return ids;
   }

   /**
    * Opens the row for writing and wraps the stream in a buffered okio sink. Returns null when the
    * resolver gives no stream or throws FileNotFoundException. The caller owns the sink and must
    * close it, because buffered bytes reach the file only on flush or close.
    */
   public static final BufferedSink openDownloadForWrite(ContentResolver resolver, long id, Boolean append) {
      Intrinsics.checkNotNullParameter(resolver, "<this>");
      Uri uri = getDownloadUri(id);
      String mode;
      // Comparing against TRUE makes a null append behave like false, so it uses mode w; only TRUE
      // appends with wa.
      if(Intrinsics.areEqual(append, Boolean.TRUE)) {
         mode = "wa";
      } else {
         mode = "w";
      }

      try {
         OutputStream stream = resolver.openOutputStream(uri, mode);
         if(stream != null) {
            Sink sink = Okio.sink(stream);
            if(sink != null) {
               return Okio.buffer(sink);
            }
         }
      } catch (FileNotFoundException e) {
      }

      return null;
   }

   // Fills in append = false when bit 2 of the mask marks it as omitted.
   public static BufferedSink openDownloadForWrite$default(ContentResolver resolver, long id, Boolean append, int mask, Object marker) {
      if((mask & 2) != 0) {
         append = Boolean.FALSE;
      }

      return openDownloadForWrite(resolver, id, append);
   }

   /**
    * Opens the row as a buffered okio source, or returns null when there is no stream or the file
    * is missing; the caller must close it.
    */
   public static final BufferedSource openDownloadForRead(ContentResolver resolver, long id) {
      Intrinsics.checkNotNullParameter(resolver, "<this>");
      Uri uri = getDownloadUri(id);

      try {
         InputStream stream = resolver.openInputStream(uri);
         if(stream != null) {
            Source source = Okio.source(stream);
            if(source != null) {
               return Okio.buffer(source);
            }
         }
      } catch (FileNotFoundException e) {
      }

      return null;
   }
}
