/*
 * Converts collections of DownloadWorker into the two shapes DownloadServiceModel publishes. One
 * is a list of item display names for the queued notification. The other is a set of
 * DownloadOperation values, each pairing an item id with that worker's state observable, which
 * goes to the progress holder.
 */
package download3;

import kotlin.collections.CollectionsKt;

import download2.DownloadOperation;

import app.download.worker.DownloadWorker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class ItemMapper {
    public static final List toNameList(Iterable iterable) {
        return collectNames(iterable);
    }

    public static final Set toSnapshotSet(Set set) {
        return collectSnapshots(set);
    }

    private static final List collectNames(Iterable iterable) {
        // The list is presized from the collection size, or 10 when the size is unknown, and names
        // keep the iteration order of the input.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (DownloadWorker downloadWorker : (Iterable<DownloadWorker>) iterable) {
            arrayList.add(downloadWorker.getItem().getDisplayName());
        }
        return arrayList;
    }

    private static final DownloadOperation toOperation(DownloadWorker downloadWorker) {
        // The worker's state observable is passed along as is, so progress subscribers watch the
        // live worker state and not a copy.
        return new DownloadOperation(downloadWorker.getItem().getId(), downloadWorker.getStateObservable());
    }

    private static final Set collectSnapshots(Set set) {
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(set, 10));
        for (DownloadWorker downloadWorker : (Set<DownloadWorker>) set) {
            arrayList.add(toOperation(downloadWorker));
        }
        // Kotlin's toSet returns an insertion-ordered set, and entries that are equal to one
        // another collapse into one.
        return CollectionsKt.toSet(arrayList);
    }
}
