/*
 * Base for operators that store their upstream source and subscribe to it in subscribeActual.
 */
package app.rx.operators;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

abstract class SourceBaseObservable extends Observable {

  protected final ObservableSource source;

  SourceBaseObservable(ObservableSource source) {
    this.source = source;
  }
}
