/*
 * An Observable whose subscribeActual calls the supplier once per subscription and subscribes the
 * observer to the source it returns, so every subscriber gets its own source.
 */
package app.rx.operators;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

/** Obtains a fresh source from the supplier for every subscriber. */
public final class DeferredObservable extends Observable {

  final Callable supplier;

  public DeferredObservable(Callable supplier) {
    this.supplier = supplier;
  }

  @Override
  public void subscribeActual(Observer observer) {
    ObservableSource next;
    try {
      next = (ObservableSource)
              Objects.requireNonNull(
              supplier.call(), "null ObservableSource supplied");
    } catch (Throwable e) {
      Exceptions.throwIfFatal(e);
      EmptyDisposable.error(e, observer);
      return;
    }
    next.subscribe(observer);
  }
}
