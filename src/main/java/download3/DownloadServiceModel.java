/*
 * Coordinates the download queue by reacting to the worker controller's started, stopped,
 * completed and failed streams. Each reaction republishes the progress snapshot and the queued
 * notification, and completion and failure also write the outcome to the queue repository and then
 * start more queued items. startQueuedItems loads every repository item through
 * RxUtils.observeOnMain and starts workers only for items that are not active, capped so that at
 * most three run. The stopped Completable finishes only when stopIfIdle finds no workers. The
 * CompositeDisposable holds every subscription the class makes, and dispose clears it.
 */
package download3;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import kotlin.collections.CollectionsKt;

import download2.ProgressHolder;

import app.download.worker.DownloadWorker;
import app.download.worker.DownloadWorkerController;
import app.download.worker.ErrorMapper;
import app.download.worker.RetryPolicy;

import org.greenrobot.eventbus.EventBus;

import app.diagnostics.Diagnostics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import app.queue2.QueueRepository;

import app.intent.AppModule;

import app.notify.DownloadNotifier;

import feedback.FeedbackStats;

import app.download2.QueueItem;

import logging.Logger;

import util.RxUtils;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

public final class DownloadServiceModel {
    public static final Companion Companion = new Companion(null);
    private final FeedbackStats feedbackStats;
    /**
     * Holds the four worker-event subscriptions made in the constructor plus one subscription per
     * startQueuedItems call.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    /**
     * A CompletableSubject can terminate only once, so a later stopIfIdle on an idle service has
     * no further effect on subscribers.
     */
    private final io.reactivex.rxjava3.subjects.CompletableSubject stopRelay;
    private final io.reactivex.rxjava3.core.Completable stopped;
    private final DownloadNotifier notifier;
    private final ProgressHolder progressHolder;
    private final DownloadWorkerController workerController;
    private final QueueRepository store;
    private final EventBus eventBus;

    /**
     * Dependencies come from the AppModule singleton, but the worker controller is created here
     * and owned by this instance. Subscribing inside the constructor means worker events are
     * handled from construction onward.
     */
    public DownloadServiceModel() {
        AppModule appModule = AppModule.INSTANCE;
        this.store = appModule.provideQueueRepository();
        this.progressHolder = appModule.provideProgressHolder();
        this.eventBus = appModule.getEventBus();
        this.notifier = appModule.getDownloadNotifier();
        this.workerController = new DownloadWorkerController();
        io.reactivex.rxjava3.subjects.CompletableSubject subject = io.reactivex.rxjava3.subjects.CompletableSubject.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
        this.stopRelay = subject;
        this.disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        this.feedbackStats = appModule.provideFeedbackStats();
        // getStopped exposes this view of stopRelay, and stopIfIdle signals it once no worker
        // remains.
        this.stopped = this.stopRelay.hide();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stopped, "hide(...)");
        // Each of the four controller streams follows the same pattern: a static adapter casts the
        // value and calls the matching onWorker method, and the subscription is added to
        // disposables.
        Observable startedEvents = this.workerController.getStarted();
        final kotlin.jvm.functions.Function1 onStarted = given -> handleStarted(this, (DownloadWorker) given);
        io.reactivex.rxjava3.disposables.Disposable startedSubscription = startedEvents.subscribe(given -> consume(onStarted, given));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(startedSubscription, "subscribe(...)");
        io.reactivex.rxjava3.kotlin.DisposableKt.addTo(startedSubscription, this.disposables);
        Observable stoppedEvents = this.workerController.getStopped();
        final kotlin.jvm.functions.Function1 onStopped = given -> handleStopped(this, (DownloadWorker) given);
        io.reactivex.rxjava3.disposables.Disposable stoppedSubscription = stoppedEvents.subscribe(given -> emit(onStopped, given));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stoppedSubscription, "subscribe(...)");
        io.reactivex.rxjava3.kotlin.DisposableKt.addTo(stoppedSubscription, this.disposables);
        Observable completedEvents = this.workerController.getWorkerCompleted();
        final kotlin.jvm.functions.Function1 onCompleted = given -> handleCompleted(this, (QueueItem) given);
        io.reactivex.rxjava3.disposables.Disposable completedSubscription = completedEvents.subscribe(given -> forward(onCompleted, given));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(completedSubscription, "subscribe(...)");
        io.reactivex.rxjava3.kotlin.DisposableKt.addTo(completedSubscription, this.disposables);
        Observable failedEvents = this.workerController.getWorkerError();
        final kotlin.jvm.functions.Function1 onFailed = given -> handleFailed(this, (ItemFailedEvent) given);
        io.reactivex.rxjava3.disposables.Disposable failedSubscription = failedEvents.subscribe(given -> deliver(onFailed, given));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(failedSubscription, "subscribe(...)");
        io.reactivex.rxjava3.kotlin.DisposableKt.addTo(failedSubscription, this.disposables);
    }

    /**
     * consume, emit, forward and deliver are identical pass-throughs that invoke the handler with
     * the emitted value, one for each constructor subscription.
     */
    public static void consume(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    public static void emit(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    public static void forward(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    public static void deliver(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Because the relay is a CompletableSubject, a caller that subscribes after the stop still
     * receives completion at once.
     */
    public final io.reactivex.rxjava3.core.Completable getStopped() {
        return this.stopped;
    }

    /**
     * stopIfIdle runs right after the stop request and checks getWorkers at that moment. If the
     * list is not empty yet, it only logs, and the relay stays open.
     */
    public final void stopService() {
        this.workerController.stopAllWorkers();
        stopIfIdle();
    }

    /**
     * QueueState is paused before the relay completes, so subscribers to getStopped observe an
     * already paused queue.
     */
    private final void stopIfIdle() {
        if (this.workerController.getWorkers().isEmpty()) {
            Diagnostics.INSTANCE.logBreadcrumb("service", "Stopping idle service");
            Logger.debug$default(Logger.INSTANCE, "DownloadServiceModel: stopping idle service.", null, 2, null);
            QueueState.INSTANCE.pause();
            this.stopRelay.onComplete();
        } else {
            Diagnostics.INSTANCE.logBreadcrumb("service", "Not stopping busy service");
            Logger.debug$default(Logger.INSTANCE, "DownloadServiceModel: not stopping busy service.", null, 2, null);
        }
    }

    /**
     * Starting queued items after the stop lets one take the freed slot.
     */
    public final void removeItem(QueueItem queueItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queueItem, "item");
        this.workerController.stopWorkerForItem(queueItem);
        startQueuedItems();
    }

    /**
     * The handle methods are Function1 adapters: each checks its argument for null, forwards it to
     * the matching private handler and returns Unit.
     */
    public static Unit handleStarted(DownloadServiceModel model, DownloadWorker downloadWorker) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(downloadWorker);
        model.onWorkerStarted(downloadWorker);
        return Unit.INSTANCE;
    }

    public static Unit handleCompleted(DownloadServiceModel model, QueueItem queueItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(queueItem);
        model.onWorkerCompleted(queueItem);
        return Unit.INSTANCE;
    }

    public static Unit handleFailed(DownloadServiceModel model, ItemFailedEvent itemFailedEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(itemFailedEvent);
        model.onWorkerFailed(itemFailedEvent);
        return Unit.INSTANCE;
    }

    public static Unit handleStopped(DownloadServiceModel model, DownloadWorker downloadWorker) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(downloadWorker);
        model.onWorkerStopped(downloadWorker);
        return Unit.INSTANCE;
    }

    /**
     * The snapshot and the names are rebuilt from every current worker, not only the one that
     * started.
     */
    private final void onWorkerStarted(DownloadWorker downloadWorker) {
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Worker Started id=" + downloadWorker.getItemId());
        Logger.info$default(Logger.INSTANCE, "DownloadServiceModel (onWorkerStarted) id=" + downloadWorker.getItemId(), null, 2, null);
        this.progressHolder.getSubject().accept(ItemMapper.toSnapshotSet(this.workerController.getWorkers()));
        this.notifier.showQueuedNotification(ItemMapper.toNameList(this.workerController.getWorkers()));
    }

    /**
     * The stopped worker's item state is persisted. Unlike completion and failure, this path does
     * not call startQueuedItems.
     */
    private final void onWorkerStopped(DownloadWorker downloadWorker) {
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Worker Stopped id=" + downloadWorker.getItemId());
        Logger.info$default(Logger.INSTANCE, "DownloadServiceModel (onWorkerStopped) id=" + downloadWorker.getItemId() + ")", null, 2, null);
        this.progressHolder.getSubject().accept(ItemMapper.toSnapshotSet(this.workerController.getWorkers()));
        this.store.updateDownloadState(downloadWorker.getItem());
        this.notifier.showQueuedNotification(ItemMapper.toNameList(this.workerController.getWorkers()));
    }

    /**
     * clear disposes the held subscriptions but leaves the composite usable, so a later refresh or
     * reset can still add subscriptions to it.
     */
    public final void dispose() {
        this.disposables.clear();
    }

    public final void refresh() {
        startQueuedItems();
    }

    /**
     * Queue state is reset first, then the repository's available items, and only after both does
     * loading start again.
     */
    public final void reset() {
        QueueState.INSTANCE.reset();
        this.store.resetAvailableItems();
        startQueuedItems();
    }

    // Keeps items that are not already active, capped so that no more than limit downloads run.
    private final List selectNext(List list, int limit, Set set) {
        // Worked example: with limit 3 and one active id, max is 2. The list [a (active), b, c, d]
        // filters to [b, c, d], and take keeps [b, c] in list order. If the active set holds limit
        // or more ids, max is clamped to 0 and nothing is returned.
        int max = Math.max(limit - set.size(), 0);
        Collection arrayList = new ArrayList();
        for (Object next : list) {
            if (!set.contains(((QueueItem) next).getId())) {
                arrayList.add(next);
            }
        }
        return CollectionsKt.take(arrayList, max);
    }

    private final void startQueuedItems() {
        // These ids are captured before the asynchronous load. selectNextItems unions them with
        // the ids active at emission time, so an item active at either moment is skipped.
        Set activeItemIds = this.workerController.getActiveItemIds();
        Single allItems = RxUtils.observeOnMain(this.store.observeAll());
        final kotlin.jvm.functions.Function1 onLoaded = given -> checkLoadedItems(this, (List) given);
        // When the repository returns an empty list, the service may stop here. Selection then
        // yields nothing, so no worker starts.
        Single checkedItems = allItems.doOnSuccess(value -> consumeValue(onLoaded, value));
        final kotlin.jvm.functions.Function1 select = given -> pickNextItems(this, activeItemIds, (List) given);
        // flattenAsObservable emits each selected item separately, and the subscriber starts one
        // worker per item.
        Observable nextItems = checkedItems.flattenAsObservable(value -> toIterable(select, value));
        final kotlin.jvm.functions.Function1 start = given -> startNextItem(this, (QueueItem) given);
        io.reactivex.rxjava3.disposables.Disposable subscription = nextItems.subscribe(value -> dispatch(start, value));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
        io.reactivex.rxjava3.kotlin.DisposableKt.addTo(subscription, this.disposables);
    }

    /**
     * startNextItem, checkLoadedItems and pickNextItems are the Function1 targets used by
     * startQueuedItems and delegate to the private static helpers below.
     */
    public static Unit startNextItem(DownloadServiceModel model, QueueItem queueItem) {
        return startItem(model, queueItem);
    }

    public static Unit checkLoadedItems(DownloadServiceModel model, List list) {
        return stopIfNoneLoaded(model, list);
    }

    public static Iterable pickNextItems(DownloadServiceModel model, Set activeItemIds, List list) {
        return selectNextItems(model, activeItemIds, list);
    }

    private static final Unit stopIfNoneLoaded(DownloadServiceModel downloadServiceModel, List list) {
        if (list.isEmpty()) {
            downloadServiceModel.stopIfIdle();
        }
        return Unit.INSTANCE;
    }

    private static final void consumeValue(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    private static final Iterable selectNextItems(DownloadServiceModel downloadServiceModel, Set activeItemIds, List items) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        // The concurrency limit of three is fixed here, and the active set passed to selectNext is
        // the union of both snapshots.
        return downloadServiceModel.selectNext(items, 3, CollectionsKt.union(downloadServiceModel.workerController.getActiveItemIds(), activeItemIds));
    }

    private static final Iterable toIterable(kotlin.jvm.functions.Function1 handler, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "p0");
        // The cast assumes the handler returns an Iterable, which selectNextItems does.
        return (Iterable) handler.invoke(value);
    }

    private static final Unit startItem(DownloadServiceModel downloadServiceModel, QueueItem queueItem) {
        DownloadWorkerController controller = downloadServiceModel.workerController;
        kotlin.jvm.internal.Intrinsics.checkNotNull(queueItem);
        controller.startWorker(queueItem);
        return Unit.INSTANCE;
    }

    private static final void dispatch(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    /**
     * The repository moves the item to history before startQueuedItems reloads it, and the success
     * stat is recorded only after the new loading has been set up.
     */
    private final void onWorkerCompleted(QueueItem queueItem) {
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Worker Completed id=" + queueItem.getId());
        Logger.info$default(Logger.INSTANCE, "DownloadServiceModel (onWorkerCompleted) id=" + queueItem.getId(), null, 2, null);
        this.progressHolder.getSubject().accept(ItemMapper.toSnapshotSet(this.workerController.getWorkers()));
        this.eventBus.post(new ItemCompletedEvent(queueItem));
        this.store.moveToHistoryAsCompleted(queueItem);
        this.notifier.showQueuedNotification(ItemMapper.toNameList(this.workerController.getWorkers()));
        this.notifier.showCompletedNotification(queueItem);
        startQueuedItems();
        this.feedbackStats.recordDownloadSuccess();
    }

    /**
     * The failure event is logged, the snapshot is republished and the event is reposted on the
     * EventBus before the reason is mapped to a RetryPolicy that decides the item's fate.
     */
    private final void onWorkerFailed(ItemFailedEvent itemFailedEvent) {
        Diagnostics.INSTANCE.logBreadcrumb("service", "Download Worker Failed id=" + itemFailedEvent.getItem().getId() + " reason=" + itemFailedEvent.getReason());
        Logger.info$default(Logger.INSTANCE, "DownloadServiceModel (onWorkerFailed) id=" + itemFailedEvent.getItem().getId(), null, 2, null);
        this.progressHolder.getSubject().accept(ItemMapper.toSnapshotSet(this.workerController.getWorkers()));
        this.eventBus.post(itemFailedEvent);
        QueueItem item = itemFailedEvent.getItem();
        RetryPolicy retryPolicy = ErrorMapper.toRetryPolicy(itemFailedEvent.getReason());
        switch (retryPolicy) {
            case ResetAndRetry:
                // The item's downloaded count is set back to zero and persisted, so the item stays
                // in the queue.
                item.setDownloaded(0L);
                this.store.updateDownloadState(item);
                break;
            case RetryLater:
                // The item is flagged for a later retry and persisted.
                item.setRetryLater(true);
                this.store.updateDownloadState(item);
                break;
            case RemoveToHistory:
                // The item leaves the queue as failed, and the user gets a failed notification.
                this.store.moveToHistoryAsFailed(itemFailedEvent.getItem(), itemFailedEvent.getReason());
                this.notifier.showFailedNotification(itemFailedEvent.getItem(), itemFailedEvent.getReason());
                break;
            case StopQueue:
                // This branch returns early, which skips the queued-notification refresh,
                // startQueuedItems and the failure stat below.
                stopService();
                this.notifier.showFailedNotification(itemFailedEvent.getItem(), itemFailedEvent.getReason());
                return;
            default:
                // The switch names every policy constant this code handles, so reaching this line
                // means a constant outside those cases.
                throw new NoWhenBranchMatchedException();
        }
        // Only the first three policies reach this point, which refreshes the notification, looks
        // for more work and then records the failure.
        this.notifier.showQueuedNotification(ItemMapper.toNameList(this.workerController.getWorkers()));
        startQueuedItems();
        this.feedbackStats.recordDownloadFailure();
    }
}
