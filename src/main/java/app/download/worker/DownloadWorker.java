/*
 * Runs one queued download as a reactive pipeline and reports its outcome through three hidden
 * streams. start() subscribes to the StateSource updates for the item, samples them, sets each
 * update's speed, and routes the events through the adapter function references to applyUpdate,
 * handleFailure or cleanUp. Each update copies its downloaded and total values into the QueueItem
 * and goes out on the state stream. A normal end completes the state and progress streams. A final
 * failure errors the state stream and emits a FailureReason on the result stream, while a
 * retryable one calls start() again, at most twice per worker.
 */
package app.download.worker;

import app.download2.QueueItem;
import app.download2.TimeInterval;

import download2.DownloadUpdate;
import download3.FailureReasons;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import progress.StateSource;
import progress.StateTransform;

import util.RxUtils;
import util.Threading;

public final class DownloadWorker {
  private final QueueItem downloadItem;
  private final StateSource source;
  /**
   * Replays the latest DownloadUpdate to each new subscriber; it is errored on final failure and
   * completed by cleanUp or stop.
   */
  private final io.reactivex.rxjava3.subjects.BehaviorSubject stateSubject;
  /**
   * Completes only when the update stream ends normally, which the controller reads as a finished
   * download.
   */
  private final io.reactivex.rxjava3.subjects.CompletableSubject progressSubject;
  /**
   * Carries at most one FailureReason, because a SingleSubject ignores any later onSuccess.
   */
  private final io.reactivex.rxjava3.subjects.SingleSubject resultSubject;
  /**
   * Holds every subscription made by start(), including those from retries, so stop() can dispose
   * all of them at once.
   */
  private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
  private final io.reactivex.rxjava3.core.Completable progressObservable;
  private final io.reactivex.rxjava3.core.Single resultObservable;
  private final io.reactivex.rxjava3.core.Observable stateObservable;
  /**
   * Number of retries already made; handleFailure compares it with 2, so a worker makes at most
   * three attempts.
   */
  private int retryCount;

  public DownloadWorker(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    this.downloadItem = item;
    this.source = new StateSource();
    io.reactivex.rxjava3.subjects.BehaviorSubject stateSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
    Intrinsics.checkNotNullExpressionValue(stateSubject, "create(...)");
    this.stateSubject = stateSubject;
    io.reactivex.rxjava3.subjects.CompletableSubject progressSubject = io.reactivex.rxjava3.subjects.CompletableSubject.create();
    Intrinsics.checkNotNullExpressionValue(progressSubject, "create(...)");
    this.progressSubject = progressSubject;
    io.reactivex.rxjava3.subjects.SingleSubject resultSubject = io.reactivex.rxjava3.subjects.SingleSubject.create();
    Intrinsics.checkNotNullExpressionValue(resultSubject, "create(...)");
    this.resultSubject = resultSubject;
    this.disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    // hide() returns views that cannot be cast back to the subjects, so only this class can emit
    // on them.
    io.reactivex.rxjava3.core.Observable stateObservable = this.stateSubject.hide();
    Intrinsics.checkNotNullExpressionValue(stateObservable, "hide(...)");
    this.stateObservable = stateObservable;
    io.reactivex.rxjava3.core.Completable progressObservable = this.progressSubject.hide();
    Intrinsics.checkNotNullExpressionValue(progressObservable, "hide(...)");
    this.progressObservable = progressObservable;
    io.reactivex.rxjava3.core.Single resultObservable = this.resultSubject.hide();
    Intrinsics.checkNotNullExpressionValue(resultObservable, "hide(...)");
    this.resultObservable = resultObservable;
  }

  // Entry points for the bound function references.
  public static final void handleError(DownloadWorker worker, Throwable error) {
    worker.handleFailure(error);
  }

  public static final void handleUpdate(DownloadWorker worker, DownloadUpdate update) {
    worker.applyUpdate(update);
  }

  private final void applyUpdate(DownloadUpdate update) {
    Threading.MAIN.assertMainThread();
    // The shared QueueItem is updated before the emit, so state subscribers already see the new
    // values on the item.
    this.downloadItem.setDownloaded(update.getDownloaded());
    this.downloadItem.setSize(update.getTotal());
    this.stateSubject.onNext(update);
  }

  private final void handleFailure(Throwable error) {
    Threading.MAIN.assertMainThread();
    // Example: a TransportException with retryCount 0 or 1 restarts the download, and a third one
    // with retryCount 2 goes to the else branch. Errors that isRetryable rejects fail at once,
    // whatever the count.
    if (RetryDelays.isRetryable(error) && this.retryCount < 2) {
      Logger.debug$default(Logger.INSTANCE, "DownloadWorker retrying id=" + this.getItemId() + ", retry=" + this.retryCount, null, 2, null);
      ++this.retryCount;
      // The failed subscription has already terminated; the new one is added to the same
      // disposables.
      this.start();
    } else {
      Logger.debug$default(Logger.INSTANCE, "DownloadWorker NOT retrying id=" + this.downloadItem + " retry=" + this.retryCount, null, 2, null);
      // The progress subject is not completed on this path, so the controller learns of the
      // failure only through the result stream.
      this.stateSubject.onError(error);
      this.resultSubject.onSuccess(FailureReasons.toFailureReason(error));
    }

  }

  /**
   * Completing progressSubject is the signal the controller treats as a finished download.
   */
  private final void cleanUp() {
    Threading.MAIN.assertMainThread();
    this.stateSubject.onComplete();
    this.progressSubject.onComplete();
  }

  private static final Unit applyTransform(StateTransform stateTransform, DownloadUpdate update) {
    // Mutates the update in place, storing the speed the transform computes from the downloaded
    // value.
    update.setSpeed(stateTransform.transform(update.getDownloaded()));
    return Unit.INSTANCE;
  }

  private static final void callTransform(Function1 transform, Object value) {
    transform.invoke(value);
  }

  private static final void callUpdateHandler(Function1 handler, Object value) {
    handler.invoke(value);
  }

  private static final void callErrorHandler(Function1 handler, Object value) {
    handler.invoke(value);
  }

  public final io.reactivex.rxjava3.core.Completable getProgressObservable() {
    return this.progressObservable;
  }

  public final io.reactivex.rxjava3.core.Single getResultObservable() {
    return this.resultObservable;
  }

  public final QueueItem getItem() {
    return this.downloadItem;
  }

  public final long getItemId() {
    return this.downloadItem.getId();
  }

  public final io.reactivex.rxjava3.core.Observable getStateObservable() {
    return this.stateObservable;
  }

  public final void start() {
    Threading.MAIN.assertMainThread();
    // Each call, including each retry, builds its own StateTransform over the speed window.
    StateTransform stateTransform = new StateTransform(RetryDelays.getSpeedWindow(), null);
    // The sample period is converted to milliseconds. The true flag makes RxJava emit the last
    // pending update when the source completes, so the final value is not dropped.
    io.reactivex.rxjava3.core.Observable sampled = this.source.observe(this.downloadItem).sample(TimeInterval.toMillis(RetryDelays.getSamplePeriod()), TimeUnit.MILLISECONDS, true);
    Intrinsics.checkNotNullExpressionValue(sampled, "sample(...)");
    io.reactivex.rxjava3.core.Observable updates = RxUtils.hide(RxUtils.observeOnMain(sampled));
    Function1 transform = update -> applyTransform(stateTransform, (DownloadUpdate) update);
    // doOnNext runs before the subscriber, so applyUpdate receives updates whose speed is already
    // set.
    io.reactivex.rxjava3.core.Observable transformed = updates.doOnNext(value -> callTransform(transform, value));
    Function1 updateHandler = new DownloadUpdateAdapter(this);
    io.reactivex.rxjava3.functions.Consumer updateConsumer = value -> callUpdateHandler(updateHandler, value);
    Function1 errorHandler = new DownloadErrorAdapter(this);
    io.reactivex.rxjava3.disposables.Disposable subscription = transformed.subscribe(updateConsumer, value -> callErrorHandler(errorHandler, value), () -> cleanUp());
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    io.reactivex.rxjava3.kotlin.DisposableKt.addTo(subscription, this.disposables);
  }

  public final void stop() {
    Threading.MAIN.assertMainThread();
    // clear() disposes the subscriptions but keeps the container usable, so start() can still add
    // new ones later.
    this.disposables.clear();
    // Only the state stream ends here. Progress and result emit nothing, so a stopped worker
    // reports neither completion nor failure.
    this.stateSubject.onComplete();
  }

  @Override
  public String toString() {
    return "DownloadWorker(itemId=" + this.getItemId() + ")";
  }
}
