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

/**
 * Owns the active DownloadWorkers and republishes their start, stop, completion and failure as
 * streams. All mutating paths assert the main thread.
 */
public final class DownloadWorkerController {
  private final j7.c_2 startSubject = j7.c_2.K();
  private final j7.c_2 stopSubject = j7.c_2.K();
  private final j7.c_2 workerCompletedSubject = j7.c_2.K();
  private final j7.c_2 workerErrorSubject = j7.c_2.K();

  /**
   * Keyed by item id. Starting a second worker for the same id replaces the stored container.
   */
  private final Map workerSubscriptions = new LinkedHashMap<>();
  /**
   * Insertion-ordered set of workers that are started and not yet completed, failed or stopped.
   */
  private final Set<DownloadWorker> workerSet = new LinkedHashSet<>();
  private final a9.j_2 startedObservable;
  private final a9.j_2 stoppedObservable;
  private final a9.j_2 finished;
  private final a9.j_2 failed;

  public DownloadWorkerController() {
    a9.j_2 observable = this.startSubject.r();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.startedObservable = observable;
    observable = this.stopSubject.r();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.stoppedObservable = observable;
    observable = this.workerCompletedSubject.r();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.finished = observable;
    observable = this.workerErrorSubject.r();
    Intrinsics.checkNotNullExpressionValue(observable, "hide(...)");
    this.failed = observable;
  }

  /**
   * Removed before publishing, so a subscriber that reads getActiveItemIds no longer sees this
   * worker.
   */
  private final void onWorkerCompleted(DownloadWorker w) {
    Threading.MAIN.assertMainThread();
    this.workerSet.remove(w);
    this.workerCompletedSubject.accept(w.getItem());
  }

  /**
   * Same ordering as completion: the worker leaves the active set before the failure event goes
   * out.
   */
  private final void onWorkerError(DownloadWorker w, FailureReason failureReason) {
    Threading.MAIN.assertMainThread();
    this.workerSet.remove(w);
    this.workerErrorSubject.accept(new ItemFailedEvent(w.getItem(), failureReason));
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

  public final a9.j_2 getWorkerCompleted() {
    return this.finished;
  }

  public final a9.j_2 getWorkerError() {
    return this.failed;
  }

  /**
   * Returns a new set of ids. Workers sharing an id collapse into one entry.
   */
  public final Set getActiveItemIds() {
    Iterable<DownloadWorker> workers = this.workerSet;
    Collection ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(workers, 10));
    for (DownloadWorker worker : workers) {
      ids.add(worker.getItemId());
    }

    return CollectionsKt.toSet(ids);
  }

  public final a9.j_2 getStarted() {
    return this.startedObservable;
  }

  public final a9.j_2 getStopped() {
    return this.stoppedObservable;
  }

  /**
   * Returns the live set, not a copy. Read it on the main thread, and do not modify it while
   * stopping workers.
   */
  public final Set getWorkers() {
    return this.workerSet;
  }

  public final void startWorker(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    Threading.MAIN.assertMainThread();
    String message = "DownloadWorkerController (startWorkerForItem) id=" + item;
    Logger.info$default(Logger.INSTANCE, message, null, 2, null);
    d9.a_2 workerDisposables = new d9.a_2();
    DownloadWorker worker = new DownloadWorker(item);
    // Completion of the worker's progress stream counts as the worker having finished.
    d9.b_2 subscription = RxUtils.toCompletable(worker.getProgressObservable()).j(() -> handleWorkerCompleted(this, worker));
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    w9.a_2.a(subscription, workerDisposables);
    a9.p_2 results = RxUtils.toObservable(worker.getResultObservable());
    Function1 failureHandler = reason -> handleWorkerFailed(this, worker, (FailureReason) reason);
    // Every value on the result stream is a failure reason and ends the worker as failed.
    subscription = results.n(value -> invokeConsumer(failureHandler, value));
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    w9.a_2.a(subscription, workerDisposables);
    // Listeners are attached before start(), so a failure or completion during startup is not
    // missed.
    this.workerSubscriptions.put(item.getId(), workerDisposables);
    this.workerSet.add(worker);
    // Started is published before the worker begins emitting.
    this.startSubject.accept(worker);
    worker.start();
  }

  public final void stopAllWorkers() {
    Logger.info$default(Logger.INSTANCE, "DownloadWorkerController (stopAllWorkers)", null, 2, null);
    // Iterates a copy, because stopWorker removes from workerSet. Iterating the live set would
    // throw ConcurrentModificationException.
    Iterator iterator = CollectionsKt.toList(this.workerSet).iterator();

    while (iterator.hasNext()) {
      this.stopWorker((DownloadWorker) iterator.next());
    }

  }

  private final void stopWorker(DownloadWorker downloadWorker) {
    Threading.MAIN.assertMainThread();
    // An id with no stored entry is skipped. The worker is still stopped and removed.
    d9.b_2 subscription = (d9.b_2) this.workerSubscriptions.get(downloadWorker.getItemId());
    if (subscription != null) {
      // Detaching the controller's listeners first keeps a deliberate stop from being reported as
      // completed or failed.
      subscription.f();
    }

    downloadWorker.stop();
    this.workerSet.remove(downloadWorker);
    // Stopped is published only after the worker has left the active set.
    this.stopSubject.accept(downloadWorker);
  }

  public final void stopWorkerForItem(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    String message = "DownloadWorkerController (stopWorkerForItem) id=" + item.getId();
    Logger.info$default(Logger.INSTANCE, message, null, 2, null);
    Set workers = this.workerSet;
    // Matches are collected first and stopped afterwards, so stopWorker does not remove from the
    // set during the scan.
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
