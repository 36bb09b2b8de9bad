package app.rx.operators;

import java.util.concurrent.Callable;

import app.exceptions.FatalErrors;
import app.handles.EmptyHandle;
import app.reactive.StreamBase;
import app.reactive.StreamObserver;
import app.reactive.StreamSource;
import app.validate.ObjectChecks;

/** Obtains a fresh source from the supplier for every subscriber. */
public final class DeferredObservable extends StreamBase {

  final Callable supplier;

  public DeferredObservable(Callable supplier) {
    this.supplier = supplier;
  }

  @Override
  public void subscribeActual(StreamObserver observer) {
    // The supplier runs once per subscription; if it throws or returns null, the observer gets the
    // error and nothing is subscribed. Fatal errors are rethrown.
    StreamSource next;
    try {
      next = (StreamSource)
              ObjectChecks.requireNonNull(
              supplier.call(), "null ObservableSource supplied");
    } catch (Throwable e) {
      FatalErrors.throwIfFatal(e);
      EmptyHandle.error(e, observer);
      return;
    }
    next.subscribe(observer);
  }
}
