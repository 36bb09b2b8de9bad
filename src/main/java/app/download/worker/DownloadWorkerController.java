/*
 * Keeps the set of running DownloadWorkers and turns their outcomes into controller events.
 * startWorker creates a worker and subscribes to its progress completion and its result. It stores
 * those subscriptions under the item id, records the worker, announces it on the started relay and
 * starts it. When a worker completes or yields a FailureReason, the matching handler drops the
 * worker and its subscriptions, then emits the item or an ItemFailedEvent. stopWorker, reached
 * through stopAllWorkers or stopWorkerForItem, disposes the subscriptions, stops the worker and
 * announces it on the stopped relay.
 */
package app.download.worker;

import app.download2.FailureReason;
import app.download2.QueueItem;

import download3.ItemFailedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import util.RxUtils;
import util.Threading;

public final class DownloadWorkerController {
  /**
   * Relays never terminate, so these four streams stay open for the controller's lifetime and no
   * worker error can end them.
   */
  private final com.jakewharton.rxrelay3.PublishRelay startSubject = com.jakewharton.rxrelay3.PublishRelay.create();
  private final com.jakewharton.rxrelay3.PublishRelay stopSubject = com.jakewharton.rxrelay3.PublishRelay.create();
  private final com.jakewharton.rxrelay3.PublishRelay workerCompletedSubject = com.jakewharton.rxrelay3.PublishRelay.create();
  private final com.jakewharton.rxrelay3.PublishRelay workerErrorSubject = com.jakewharton.rxrelay3.PublishRelay.create();

  /**
   * Maps an item id to the CompositeDisposable holding that worker's two subscriptions. A second
   * startWorker for the same id replaces the entry, while both workers stay in the set.
   */
  private final Map workerSubscriptions = new LinkedHashMap<>();
  /**
   * Insertion-ordered; workers are compared by identity because DownloadWorker does not override
   * equals.
   */
  private final Set<DownloadWorker> workerSet = new LinkedHashSet<>();
  private final io.reactivex.rxjava3.core.Observable startedObservable;
  private final io.reactivex.rxjava3.core.Observable stoppedObservable;
  private final io.reactivex.rxjava3.core.Observable finished;
  private final io.reactivex.rxjava3.core.Observable failed;

  public DownloadWorkerController() {
    io.reactivex.rxjava3.core.Observable observable = this.startSubject.hide();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.startedObservable = observable;
    observable = this.stopSubject.hide();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.stoppedObservable = observable;
    observable = this.workerCompletedSubject.hide();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.finished = observable;
    observable = this.workerErrorSubject.hide();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.failed = observable;
  }

  private final void onWorkerCompleted(DownloadWorker worker) {
    Threading.MAIN.assertMainThread();
    // The worker and its subscriptions are dropped before the emit, so finished-stream listeners
    // already see it gone from getWorkers and getActiveItemIds. This step expects the id's map
    // entry to still exist.
    this.workerSet.remove(worker);
    ((io.reactivex.rxjava3.disposables.Disposable) this.workerSubscriptions.remove(worker.getItemId())).dispose();
    this.workerCompletedSubject.accept(worker.getItem());
  }

  private final void onWorkerError(DownloadWorker worker, FailureReason failureReason) {
    Threading.MAIN.assertMainThread();
    // Same cleanup order as onWorkerCompleted. Every result emission counts as a failure, since
    // the worker emits a result only after its retries are used up.
    this.workerSet.remove(worker);
    ((io.reactivex.rxjava3.disposables.Disposable) this.workerSubscriptions.remove(worker.getItemId())).dispose();
    this.workerErrorSubject.accept(new ItemFailedEvent(worker.getItem(), failureReason));
  }

  private static final void handleWorkerCompleted(DownloadWorkerController controller, DownloadWorker worker) {
    controller.onWorkerCompleted(worker);
  }

  private static final Unit handleWorkerFailed(DownloadWorkerController controller, DownloadWorker worker, FailureReason failureReason) {
    controller.onWorkerError(worker, failureReason);
    return Unit.INSTANCE;
  }

  private static final void invokeConsumer(Function1 handler, Object value) {
    handler.invoke(value);
  }

  public final io.reactivex.rxjava3.core.Observable getWorkerCompleted() {
    return this.finished;
  }

  public final io.reactivex.rxjava3.core.Observable getWorkerError() {
    return this.failed;
  }

  public final Set getActiveItemIds() {
    Iterable<DownloadWorker> workers = this.workerSet;
    // Presizes the list to the set's size. toSet then drops duplicate ids, so two workers for item
    // 7 give {7}.
    Collection ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(workers, 10));
    for (DownloadWorker worker : workers) {
      ids.add(worker.getItemId());
    }

    // Returns a new set, which callers can keep while workers come and go.
    return CollectionsKt.toSet(ids);
  }

  public final io.reactivex.rxjava3.core.Observable getStarted() {
    return this.startedObservable;
  }

  public final io.reactivex.rxjava3.core.Observable getStopped() {
    return this.stoppedObservable;
  }

  public final Set getWorkers() {
    // Returns the live internal set, not a copy, so callers must not iterate it while workers are
    // started, stopped or finish.
    return this.workerSet;
  }

  public final void startWorker(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    Threading.MAIN.assertMainThread();
    Logger.info$default(Logger.INSTANCE, "DownloadWorkerController (startWorkerForItem) id=" + item, null, 2, null);
    // One CompositeDisposable per worker groups its progress and result subscriptions, so a
    // handler or stopWorker can dispose both together.
    io.reactivex.rxjava3.disposables.CompositeDisposable workerDisposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    DownloadWorker worker = new DownloadWorker(item);
    io.reactivex.rxjava3.disposables.Disposable subscription = RxUtils.observeOnMain(worker.getProgressObservable()).subscribe(() -> handleWorkerCompleted(this, worker));
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    io.reactivex.rxjava3.kotlin.DisposableKt.addTo(subscription, workerDisposables);
    io.reactivex.rxjava3.core.Single results = RxUtils.observeOnMain(worker.getResultObservable());
    Function1 failureHandler = reason -> handleWorkerFailed(this, worker, (FailureReason) reason);
    subscription = results.subscribe(value -> invokeConsumer(failureHandler, value));
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    io.reactivex.rxjava3.kotlin.DisposableKt.addTo(subscription, workerDisposables);
    // The map entry and set membership are recorded before start(), so the handlers and stopWorker
    // can find them once the worker signals.
    this.workerSubscriptions.put(item.getId(), workerDisposables);
    this.workerSet.add(worker);
    // Started listeners receive the worker before start() is called on it.
    this.startSubject.accept(worker);
    worker.start();
  }

  public final void stopAllWorkers() {
    Logger.info$default(Logger.INSTANCE, "DownloadWorkerController (stopAllWorkers)", null, 2, null);
    // Iterates over a copy because stopWorker removes each worker from workerSet during the loop.
    Iterator iterator = CollectionsKt.toList(this.workerSet).iterator();

    while (iterator.hasNext()) {
      this.stopWorker((DownloadWorker) iterator.next());
    }

  }

  private final void stopWorker(DownloadWorker downloadWorker) {
    Threading.MAIN.assertMainThread();
    // Null when the id has no entry; dispose is then skipped, but the worker is still stopped and
    // removed.
    io.reactivex.rxjava3.disposables.Disposable subscription = (io.reactivex.rxjava3.disposables.Disposable) this.workerSubscriptions.remove(downloadWorker.getItemId());
    if (subscription != null) {
      subscription.dispose();
    }

    // Subscriptions are disposed before stop(), so nothing the worker emits while stopping reaches
    // the finished or failed handlers.
    downloadWorker.stop();
    this.workerSet.remove(downloadWorker);
    this.stopSubject.accept(downloadWorker);
  }

  public final void stopWorkerForItem(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    Logger.info$default(Logger.INSTANCE, "DownloadWorkerController (stopWorkerForItem) id=" + item.getId(), null, 2, null);
    Set workers = this.workerSet;
    // Matches are collected before any stop because stopWorker removes from workerSet. Every
    // worker with the item's id is stopped, and nothing happens when none matches.
    Collection matching = new ArrayList();
    Iterator iterator = workers.iterator();

    while (iterator.hasNext()) {
      Object worker = iterator.next();
      if ((((DownloadWorker) worker).getItemId()) == item.getId()) {
        matching.add(worker);
      }
    }

    iterator = CollectionsKt.toList(matching).iterator();

    while (iterator.hasNext()) {
      this.stopWorker((DownloadWorker) iterator.next());
    }

  }
}
