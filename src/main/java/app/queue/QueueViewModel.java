/*
 * Combines three inputs on the main thread: queue rows from the repository, per-download progress
 * from the progress holder, and completion and failure events from the event bus. Whole-list
 * changes go out through items, while a single row whose progress changed goes out through
 * itemUpdates. Progress is kept by item id in latestUpdates and copied onto the QueueItem objects,
 * so a fresh load from the store still shows it. The fragment lends the permission helper, message
 * display and feedback messenger through the setters; until it does, the actions that need them
 * skip that step.
 */
package app.queue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.additem.AddItemEvent;
import app.diagnostics.Diagnostics;
import app.download2.QueueItem;
import app.events.StopDownloadForItemEvent;
import app.events.StopDownloadServiceEvent;
import app.intent.AppModule;
import app.lifecycle.LoggingViewModel;
import app.permission.PermissionHelper;
import app.queue2.QueueRepository;
import app.scheduler.DownloadScheduler;
import app.stats.DownloadStats;
import app.ui.FeedbackMessenger;
import app.ui.MessageDisplay;
import app.ui.ResourceResolver;
import app.util.TextFormatter;

import com.hwkrbbt.downloadall.R;

import download2.DownloadOperation;
import download2.DownloadUpdate;

import download3.ItemCompletedEvent;
import download3.ItemFailedEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import download3.QueueState;

/**
 * The queue screen's state: the stored queue in sort order with the running downloads' progress,
 * the paused and reordering flags, and the actions on them. Activity-scoped; the fragment lends it
 * the helpers that need a view.
 */
public final class QueueViewModel extends LoggingViewModel {
    /**
     * Collaborators are fetched once from AppModule when the view model is built.
     */
    private final QueueRepository repository = AppModule.INSTANCE.provideQueueRepository();
    private final DownloadScheduler scheduler = AppModule.INSTANCE.provideDownloadScheduler();
    private final EventBus eventBus = AppModule.INSTANCE.getEventBus();
    private final TextFormatter formatter = AppModule.INSTANCE.provideTextFormatter();
    private final ResourceResolver resolver = AppModule.INSTANCE.provideResourceResolver();

    /**
     * Holds null until the first store load, which lets isCompleted tell a queue not yet loaded
     * from an empty one.
     */
    private final MutableLiveData<List<QueueItemViewModel>> items = new MutableLiveData<>();
    private final MutableLiveData<Boolean> reordering = new MutableLiveData<>(false);
    /**
     * Shared with the download service's state and never set here; toggleDownloads only reads it.
     */
    private final LiveData<Boolean> paused = QueueState.INSTANCE.getPaused();
    /**
     * Emits single rows whose progress changed, without republishing the whole list.
     */
    private final PublishSubject<QueueItemViewModel> itemUpdates = PublishSubject.create();

    /**
     * Mirrors the latest list so moveItem can compute a new order from it.
     */
    private final QueueItemList itemList = new QueueItemList(Collections.emptyList());
    private List<QueueItem> currentItems = Collections.emptyList();
    /** Last progress per item id, put back on items that a reload from the store brings fresh. */
    private final Map<Long, DownloadUpdate> latestUpdates = new HashMap<>();

    /**
     * Lent by the fragment and null until then; every use checks for null.
     */
    private PermissionHelper permissionHelper;
    private MessageDisplay messageDisplay;
    private FeedbackMessenger feedback;

    public QueueViewModel() {
        // Each store emission replaces the list, on the main thread.
        getDisposables().add(repository.observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onItemsLoaded((List<QueueItem>) list)));
        // For each new set of running operations, doOnNext first clears rows that stopped, then
        // switchMap drops the previous progress streams and subscribes to the new ones.
        getDisposables().add(AppModule.INSTANCE.provideProgressHolder().getSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOperations)
                .switchMap(QueueViewModel::progressOf)
                .subscribe(this::onProgress));
        // Receives the bus events below until onCleared.
        eventBus.register(this);
    }

    /** One stream of (operation, update) for every running download; a failed stream just ends. */
    private static Observable<Object[]> progressOf(Set<DownloadOperation> operations) {
        List<Observable<Object[]>> streams = new ArrayList<>();
        for (DownloadOperation operation : operations) {
            // Each update is paired with its item id; onErrorComplete stops one failing download
            // from terminating the merged stream, and with it the whole progress subscription.
            streams.add(operation.getState()
                    .map(update -> new Object[]{operation.getItemId(), update})
                    .onErrorComplete());
        }
        // An empty set merges no streams and completes at once, so no progress arrives until the
        // next set.
        return Observable.merge(streams);
    }

    /** A stopped download sends no last update: its row goes back to the stored progress. */
    private void onOperations(Set<DownloadOperation> operations) {
        Set<Long> running = new HashSet<>();
        for (DownloadOperation operation : operations) {
            running.add(operation.getItemId());
        }
        // Progress of downloads no longer running is forgotten; e.g. running ids {3} keep only id
        // 3's entry.
        latestUpdates.keySet().retainAll(running);
        for (QueueItem item : currentItems) {
            // E.g. id 5, still carrying an update but absent from running, is cleared and sent as
            // a single-row update.
            if (item.getLastUpdate() != null && !running.contains(item.getId())) {
                item.setLastUpdate(null);
                itemUpdates.onNext(new QueueItemViewModel(item, formatter, resolver));
            }
        }
    }

    private void onItemsLoaded(List<QueueItem> list) {
        for (QueueItem item : list) {
            // A store load brings new objects, so the remembered progress is copied onto them.
            DownloadUpdate update = latestUpdates.get(item.getId());
            if (update != null) {
                item.setLastUpdate(update);
            }
        }
        // A queue filling again starts a new count of completed downloads.
        if (!list.isEmpty() && currentItems.isEmpty()) {
            DownloadStats.reset();
        }
        publishItems(list);
    }

    private void publishItems(List<QueueItem> list) {
        // currentItems is set before the LiveData fires, so observers calling isCompleted see the
        // new list.
        currentItems = list;
        itemList.setItems(list);
        items.setValue(QueueUiUtils.mapToViewModels(list, formatter, resolver));
    }

    private void onProgress(Object[] progress) {
        long itemId = (Long) progress[0];
        DownloadUpdate update = (DownloadUpdate) progress[1];
        // Stored even while the row isn't listed, so the next load applies it.
        latestUpdates.put(itemId, update);
        for (QueueItem item : currentItems) {
            if (item.getId() == itemId) {
                item.setLastUpdate(update);
                itemUpdates.onNext(new QueueItemViewModel(item, formatter, resolver));
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onItemCompleted(ItemCompletedEvent event) {
        // Counted whether or not a fragment has lent a messenger to show the message.
        DownloadStats.recordCompleted();
        if (feedback != null) {
            FeedbackMessenger.showSuccessMessage(feedback, event.getItem().getDisplayName() + " completed", null, 2, null);
        }
    }

    /** An added item starts downloads, as the start button does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onItemAdded(AddItemEvent event) {
        // Here an added item leads only to the notification permission request, and only once a
        // helper has been lent.
        if (permissionHelper != null) {
            permissionHelper.requestNotificationPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onItemFailed(ItemFailedEvent event) {
        if (feedback != null) {
            QueueUiUtils.publishEventStatus(feedback, event, resolver);
        }
    }

    /**
     * Paused starts the download service (asking for the notification permission first); running
     * stops it. The flag follows the service's own start and stop (QueueState).
     */
    public final void toggleDownloads() {
        // A null flag counts as running, so the toggle then posts the stop event.
        boolean wasPaused = Boolean.TRUE.equals(paused.getValue());
        Diagnostics.INSTANCE.logBreadcrumb("queue", wasPaused ? "Start downloads" : "Stop downloads");
        if (wasPaused) {
            if (permissionHelper != null) {
                permissionHelper.requestNotificationPermission();
            }
            // The permission request does not block, so scheduling follows at once, whatever the
            // answer.
            scheduler.schedule();
        } else {
            eventBus.post(new StopDownloadServiceEvent());
        }
    }

    public final void removeItem(QueueItemViewModel item) {
        Diagnostics.INSTANCE.logBreadcrumb("queue", "Remove item " + item.getId());
        // The stop event goes out before the row is deleted from the store.
        eventBus.post(new StopDownloadForItemEvent(item.getItem()));
        repository.removeItem(item.getItem());
    }

    /** The new order shows at once; QueueItemList stores the moved item's new sort order. */
    public final void moveItem(int from, int to) {
        // The list is republished from itemList without waiting for the store.
        publishItems((List<QueueItem>) itemList.moveItem(from, to));
    }

    public final void reorderItems() {
        // With 0 or 1 items there is nothing to reorder, so a message is shown instead if a
        // display has been lent.
        if (currentItems.size() < 2) {
            if (messageDisplay != null) {
                messageDisplay.showMessage(R.string.queue_reorderUnavailable_message, R.string.queue_reorderUnavailable_title);
            }
            return;
        }
        reordering.setValue(true);
    }

    /** Ends reordering; the fragment's back callback is enabled only while reordering. */
    public final void onBackPressed() {
        reordering.setValue(false);
    }

    /** The queue has emptied after at least one download completed. */
    public final boolean isCompleted() {
        // E.g. loaded, empty and 3 completions gives true; before the first load items is null, so
        // it gives false.
        return items.getValue() != null && currentItems.isEmpty() && DownloadStats.getCompletedCount() > 0;
    }

    public final LiveData<List<QueueItemViewModel>> getItems() {
        return items;
    }

    public final LiveData<Boolean> getReordering() {
        return reordering;
    }

    public final LiveData<Boolean> getPaused() {
        return paused;
    }

    public final Observable<QueueItemViewModel> getItemUpdates() {
        return itemUpdates;
    }

    public final PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public final void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public final MessageDisplay getMessageDisplay() {
        return messageDisplay;
    }

    public final void setMessageDisplay(MessageDisplay messageDisplay) {
        this.messageDisplay = messageDisplay;
    }

    public final FeedbackMessenger getFeedback() {
        return feedback;
    }

    public final void setFeedback(FeedbackMessenger feedback) {
        this.feedback = feedback;
    }

    @Override
    protected void onCleared() {
        // Unregistering stops bus events from reaching a cleared model.
        eventBus.unregister(this);
        super.onCleared();
    }
}
