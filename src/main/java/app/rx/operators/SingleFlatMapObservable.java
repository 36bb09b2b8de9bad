/*
 * Turns a single-value source into a stream. When the single succeeds, its value goes through
 * mapper, and the resulting observable source is subscribed; its items, completion and error are
 * forwarded downstream. The downstream receives the FlatMapObserver as its Disposable before the
 * single is subscribed. That object holds the single's subscription first and the inner source's
 * afterwards, so dispose cancels whichever stage is running. An error from the single or from
 * mapper ends the stream without any inner subscription.
 */
package app.rx.operators;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapObservable extends Observable {

    final SingleSource source;
    final Function mapper;

    public SingleFlatMapObservable(SingleSource source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        // The parent is passed to observer before source subscribes it, so observer holds it before
        // any signal from source.
        FlatMapObserver parent = new FlatMapObserver(observer, mapper);
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    /**
     * One instance observes both the single source and the mapped source; onSubscribe, isDisposed
     * and dispose all work on the single stored reference.
     */
    static final class FlatMapObserver
            extends AtomicReference
            implements Observer, SingleObserver, Disposable {

        final Observer downstream;
        final Function mapper;

        FlatMapObserver(Observer downstream, Function mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        // Subscribes to the source produced by the mapper for the received value.
        @Override
        public void onSuccess(Object value) {
            ObservableSource source;
            try {
                // A null result takes the catch path like a thrown one: the error goes downstream
                // and nothing is subscribed.
                source = (ObservableSource) Objects.requireNonNull(mapper.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once; all other failures are delivered to
                // downstream as onError.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            // Subscribing this same object makes the inner source's onSubscribe swap its
            // disposable in for the single's.
            source.subscribe(this);
        }

        @Override
        public void onComplete() {
            // Only the inner source completes; a single signals onSuccess instead.
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // replace does not dispose the previous disposable, because the single is already
            // finished when the inner one arrives; if dispose already ran, the incoming one is
            // disposed at once.
            DisposableHelper.replace(this, disposable);
        }

        @Override
        public void onNext(Object item) {
            downstream.onNext(item);
        }

        @Override
        public boolean isDisposed() {
            // True only once dispose has stored the disposed marker, whichever stage was current.
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
    }
}
