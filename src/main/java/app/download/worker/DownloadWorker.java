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

/**
 * Drives one QueueItem. It observes its updates, samples them, computes speed, and writes
 * downloaded and total sizes back onto the item. Failures are reported through resultSubject.
 * Every state-changing method asserts it runs on the main thread.
 */
public final class DownloadWorker {
  private final QueueItem downloadItem;
  private final StateSource subscriptions;
  private final y9.a_2 stateSubject;
  private final y9.b_2 progressSubject;
  private final y9.c_2 resultSubject;
  private final d9.a_2 disposables;
  private final a9.b_2 progressObservable;
  private final a9.p_2 resultObservable;
  private final a9.j_2 stateObservable;
  private int retryCount;

  public DownloadWorker(QueueItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    this.downloadItem = item;
    this.subscriptions = new StateSource();
    y9.a_2 stateSubject = y9.a_2.K();
    Intrinsics.checkNotNullExpressionValue(stateSubject, "create(...)");
    this.stateSubject = stateSubject;
    y9.b_2 progressSubject = y9.b_2.p();
    Intrinsics.checkNotNullExpressionValue(progressSubject, "create(...)");
    this.progressSubject = progressSubject;
    y9.c_2 resultSubject = y9.c_2.s();
    Intrinsics.checkNotNullExpressionValue(resultSubject, "create(...)");
    this.resultSubject = resultSubject;
    this.disposables = new d9.a_2();
    // Only the hidden views are exposed, so outside code cannot emit into the subjects.
    a9.j_2 stateObservable = this.stateSubject.r();
    Intrinsics.checkNotNullExpressionValue(stateObservable, "hide(...)");
    this.stateObservable = stateObservable;
    a9.b_2 progressObservable = this.progressSubject.g();
    Intrinsics.checkNotNullExpressionValue(progressObservable, "hide(...)");
    this.progressObservable = progressObservable;
    a9.p_2 resultObservable = this.resultSubject.k();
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

  /**
   * The QueueItem is updated before the update is emitted, so stateObservable subscribers see the
   * item already current.
   */
  private final void applyUpdate(DownloadUpdate update) {
    Threading.MAIN.assertMainThread();
    this.downloadItem.setDownloaded(update.getDownloaded());
    this.downloadItem.setSize(update.getTotal());
    this.stateSubject.e(update);
  }

  private final void handleFailure(Throwable error) {
    Threading.MAIN.assertMainThread();
    // Allows at most two restarts. A retryable failure restarts while retryCount is 0 or 1, and
    // the third one is final. retryCount is only ever incremented, so the limit covers the
    // worker's whole life, not one attempt.
    if (RetryDelays.isRetryable(error) && this.retryCount < 2) {
      Logger.debug$default(Logger.INSTANCE, "DownloadWorker retrying id=" + this.getItemId() + ", retry=" + this.retryCount, null, 2, null);
      ++this.retryCount;
      // Adds a new subscription alongside the one that just failed. Speed history starts over with
      // a new StateTransform.
      this.start();
    } else {
      String message = "DownloadWorker NOT retrying id=" + this.downloadItem + " retry=" + this.retryCount;
      Logger.debug$default(Logger.INSTANCE, message, null, 2, null);
      // The error goes to the state stream and the failure reason to the result stream. The
      // controller treats any result emission as a failure.
      this.stateSubject.onError(error);
      this.resultSubject.b(FailureReasons.toFailureReason(error));
    }

  }

  /**
   * Runs when the update stream completes. Signalling progressSubject here is what the controller
   * treats as the worker finishing. resultSubject is left alone.
   */
  private final void cleanUp() {
    Threading.MAIN.assertMainThread();
    this.stateSubject.a();
    this.progressSubject.a();
  }

  /**
   * Mutates the update in place, so the speed is set before the update handler copies values onto
   * the item.
   */
  private static final Unit applyTransform(StateTransform stateTransform, DownloadUpdate update) {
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

  public final a9.b_2 getProgressObservable() {
    return this.progressObservable;
  }

  public final a9.p_2 getResultObservable() {
    return this.resultObservable;
  }

  public final QueueItem getItem() {
    return this.downloadItem;
  }

  public final long getItemId() {
    return this.downloadItem.getId();
  }

  public final a9.j_2 getStateObservable() {
    return this.stateObservable;
  }

  public final void start() {
    Threading.MAIN.assertMainThread();
    // A new transform per start, so speed is computed only from this attempt's updates.
    StateTransform stateTransform = new StateTransform(RetryDelays.getMaxDelay(), null);
    // Sampling at about 333 ms keeps at most one update per period reaching the item and the state
    // stream.
    a9.j_2 sampled = this.subscriptions.observe(this.downloadItem).y(TimeInterval.toMillis(RetryDelays.getBackoffFactor()), TimeUnit.MILLISECONDS, true);
    Intrinsics.checkNotNullExpressionValue(sampled, "sample(...)");
    // Delivered on the main thread, because every handler below asserts it.
    a9.j_2 updates = RxUtils.asResults(RxUtils.observeOnMain(sampled));
    Function1 transform = update -> applyTransform(stateTransform, (DownloadUpdate) update);
    a9.j_2 transformed = updates.l(value -> callTransform(transform, value));
    Function1 updateHandler = new DownloadUpdateAdapter(this);
    f9.e_2 updateConsumer = value -> callUpdateHandler(updateHandler, value);
    Function1 errorHandler = new DownloadErrorAdapter(this);
    // Updates go to applyUpdate, errors to handleFailure with its retry logic, and completion to
    // cleanUp.
    d9.b_2 subscription = transformed.D(updateConsumer, value -> callErrorHandler(errorHandler, value), () -> cleanUp());
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    // Kept in disposables, so stop() cancels every subscription made by start(), including
    // retries.
    w9.a_2.a(subscription, this.disposables);
  }

  public final void stop() {
    Threading.MAIN.assertMainThread();
    // Disposing first prevents further updates, errors or cleanUp from this worker's
    // subscriptions.
    this.disposables.e();
    // Signals stateSubject as cleanUp does, but leaves progressSubject untouched.
    this.stateSubject.a();
  }

  @Override
  public String toString() {
    return "DownloadWorker(itemId=" + this.getItemId() + ")";
  }
}
