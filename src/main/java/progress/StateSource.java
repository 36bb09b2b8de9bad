/*
 * Runs one download as a cold Observable on the IO scheduler. Each subscription first reports
 * Processing with the stored progress. Then prepareFile picks the offset, the GET is sent and
 * Connecting is reported at that offset. receive checks the status, streams the body into the file
 * with a Receiving update per chunk, and publishes the row after a final Processing update. The
 * item is changed in place: its MediaStore id, and on a fresh start its entity tag.
 */
package progress;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import app.download.DownloadFileNames;
import app.download.MediaStoreDownloads;
import app.download.StorageUtils;
import app.download2.QueueItem;
import app.intent.AppModule;

import download2.DownloadPhase;
import download2.DownloadUpdate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;

import net.jalvovia.rx.HttpRequestsKt;
import net.jalvovia.rx.ResumeRejectedException;
import net.jalvovia.rx.ResponseHeadersKt;
import net.jalvovia.rx.TransportException;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Downloads one queue item into its MediaStore Downloads row and reports DownloadUpdate values.
 * A new file is a pending row; an item whose file holds bytes resumes with Range and If-Match and
 * appends. The finished file is published under the item's filename.
 */
public final class StateSource {
    /**
     * One client for all downloads, so connections and threads are pooled across items.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Nothing runs until subscription; the work runs on the IO scheduler and disposing cancels the
     * request or stops reading the body at the next chunk.
     */
    public final Observable observe(QueueItem item) {
        ContentResolver resolver = AppModule.INSTANCE.getAppContext().getContentResolver();
        return Observable.defer(() -> {
            // Runs again at every subscription, so a retry reads the file size afresh and resumes
            // after the bytes a failed attempt flushed.
            long offset = prepareFile(resolver, item);
            // getWithEntityTag sends the entity tag only with a Range, when offset > 0.
            Observable received = HttpRequestsKt.getWithEntityTag(client, item.getUrl().getHttpUrl(), item.getEntityTag(), offset)
                    .flatMapObservable(response -> Observable.create(emitter -> {
                        // Closed on every path, on the thread that reads the body.
                        try (Response closed = (Response) response) {
                            // Anything receive throws inside create reaches the subscriber as
                            // onError.
                            receive(resolver, item, offset, closed, emitter);
                        }
                    }));
            // Connecting carries the offset as downloaded, e.g. 5000 bytes already on disk gives
            // 5000, and is emitted before the request is subscribed.
            return received.startWithItem(new DownloadUpdate(DownloadPhase.Connecting, offset, item.getSize()));
        }).startWithItem(new DownloadUpdate(DownloadPhase.Processing, item.getDownloaded(), item.getSize())).subscribeOn(Schedulers.io());
    }

    /**
     * Makes the MediaStore row on first use and returns the offset to resume from: the bytes the
     * file holds, at least the recorded progress.
     */
    private static long prepareFile(ContentResolver resolver, QueueItem item) throws IOException {
        if (!StorageUtils.isExternalStorageMounted()) {
            throw new DiskNotMountedException("External storage is not mounted");
        }
        Long mediaStoreId = item.getMediaStoreId();
        long onDisk = mediaStoreId == null ? 0L : MediaStoreDownloads.getDownloadSize(resolver, mediaStoreId);
        // A shorter file, e.g. 3000 bytes on disk for 5000 recorded, cannot be resumed.
        if (onDisk < item.getDownloaded()) {
            throw new InvalidResumeFileException("File holds " + onDisk + " of " + item.getDownloaded() + " downloaded bytes");
        }
        // The file can hold more than the recorded progress: a connection that drops between two
        // progress samples leaves the last bytes unrecorded.
        if (onDisk > 0) {
            // Resumes after every byte on disk, e.g. at 5200 when 5000 were recorded.
            return onDisk;
        }
        // The file is empty here: an existing empty row is reused as it is, and only a missing row
        // is created.
        if (mediaStoreId == null) {
            ContentValues values = new ContentValues();
            // A generated name is used while the row is pending; the item's filename is applied
            // only at publication.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, DownloadFileNames.INSTANCE.generateFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, item.getContentType());
            // IS_PENDING 1 keeps the row hidden from other apps until receive clears it.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri;
            try {
                // A thrown failure and a null uri both become FileWriteException, so callers see
                // one IOException type.
                uri = resolver.insert(MediaStoreDownloads.getDownloadsContentUri(), values);
            } catch (RuntimeException e) {
                throw new FileWriteException("MediaStore insert failed", e);
            }
            if (uri == null) {
                throw new FileWriteException("MediaStore insert gave no row", null);
            }
            item.setMediaStoreId(ContentUris.parseId(uri));
        }
        return 0L;
    }

    private static void receive(ContentResolver resolver, QueueItem item, long offset, Response response, ObservableEmitter emitter) throws IOException {
        int code = response.code();
        // A resumed request must get the rest of the same entity: 206. 412 (If-Match failed) or a
        // whole body (200) means the server rejected the resume.
        if (offset > 0 && (code == HttpURLConnection.HTTP_PRECON_FAILED || (200 <= code && code < 300 && code != HttpURLConnection.HTTP_PARTIAL))) {
            // The file of the old entity goes, so that the next attempt starts from the beginning.
            MediaStoreDownloads.deleteDownload(resolver, item.getMediaStoreId());
            // The id is cleared together with the delete, so the item does not point at the
            // removed row.
            item.setMediaStoreId(null);
            throw new ResumeRejectedException(code);
        }
        ResponseHeadersKt.checkStatus(response);
        if (offset == 0) {
            // Only a fresh download records the ETag, so a resume keeps the tag of the entity
            // already on disk.
            item.setEntityTag(ResponseHeadersKt.getETag(response));
        }
        Long length = ResponseHeadersKt.getContentLength(response);
        // Content-Length counts only the bytes sent, so the total adds the offset, e.g. offset
        // 4000 and length 6000 give 10000; no length leaves total null.
        Long total = length == null ? null : offset + length;
        // Only the bytes still to come are compared with free space; with no length the check is
        // skipped.
        if (length != null && length > StorageUtils.getAvailableBytes()) {
            throw new InsufficientDiskSpaceException("Need " + length + " bytes");
        }
        BufferedSink sink;
        try {
            // offset > 0 opens the file for append, so resumed bytes follow those already stored.
            sink = MediaStoreDownloads.openDownloadForWrite(resolver, item.getMediaStoreId(), offset > 0);
        } catch (RuntimeException e) {
            throw new FileWriteException("Cannot open the download file", e);
        }
        if (sink == null) {
            throw new FileWriteException("Cannot open the download file", null);
        }
        long downloaded = offset;
        emitter.onNext(new DownloadUpdate(DownloadPhase.Receiving, downloaded, total));
        BufferedSource source = response.body().source();
        Buffer buffer = new Buffer();
        boolean complete = false;
        // Closing the sink in finally flushes the bytes received before a failure, so a retry
        // resumes after them.
        try {
            while (true) {
                long read;
                try {
                    // Reads at most 64 KiB, possibly fewer, and returns -1 at end of stream.
                    read = source.read(buffer, 65536L);
                } catch (IOException e) {
                    // A read that fails after dispose is the cancellation itself, so the method
                    // ends without sending any signal.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    throw new TransportException(e);
                }
                // A stopped download leaves its file pending and unpublished.
                if (emitter.isDisposed()) {
                    return;
                }
                if (read == -1L) {
                    break;
                }
                try {
                    sink.write(buffer, read);
                } catch (IOException e) {
                    throw new FileWriteException("Write failed", e);
                }
                downloaded += read;
                // The running total, e.g. offset 4000 plus a 65536-byte chunk gives 69536.
                emitter.onNext(new DownloadUpdate(DownloadPhase.Receiving, downloaded, total));
            }
            // Set only at end of stream, not when the loop leaves through dispose or a thrown
            // failure.
            complete = true;
        } finally {
            try {
                sink.close();
            } catch (IOException e) {
                // After an incomplete transfer a close failure is dropped, so the first cause
                // stays the error. After a full read it fails the download, because unflushed
                // bytes may be missing.
                if (complete) {
                    throw new FileWriteException("Write failed", e);
                }
            }
        }
        // A total equal to downloaded marks the transfer as done while the row is published.
        emitter.onNext(new DownloadUpdate(DownloadPhase.Processing, downloaded, downloaded));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, item.getFilename());
        // Clearing IS_PENDING in the same update as the name makes the file visible only under its
        // final name.
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(MediaStoreDownloads.getDownloadUri(item.getMediaStoreId()), values, null, null);
        emitter.onComplete();
    }
}
