/*
 * Turns a Completable into an Observable that never emits items: the adapter observer forwards
 * only completion and errors downstream, and it passes itself, not the upstream, to the
 * downstream's onSubscribe. It also presents an always-empty fusion queue, so polling it yields
 * nothing.
 */
package app.rx.operators;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.BasicQueueDisposable;
import io.reactivex.rxjava3.operators.QueueFuseable;

/**
 * Wraps a CompletableSource and exposes it as an Observable, relaying all the
 * events from the CompletableSource to the downstream observer.
 */
public final class ObservableFromCompletable extends Observable {

    final CompletableSource source;

    public ObservableFromCompletable(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer observer) {
        source.subscribe(new CompletableToObservableObserver(observer));
    }

    static final class CompletableToObservableObserver extends BasicQueueDisposable implements CompletableObserver {

        final Observer downstream;

        Disposable upstream;

        CompletableToObservableObserver(Observer downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public Void poll() {
            // No item ever exists, so polling always yields null, which a fused consumer reads as
            // empty.
            return null;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second subscription is rejected by validate, and the first upstream is kept.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                // Passing this lets downstream request fusion and call poll on the adapter.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void clear() {
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            // Disposal is delegated straight to the Completable's subscription.
            upstream.dispose();
        }

        @Override
        public boolean isEmpty() {
            // Always empty, matching poll and the no-op clear.
            return true;
        }

        @Override
        public int requestFusion(int mode) {
            // Only the ASYNC bit of the requested mode is granted; all other bits are refused.
            return mode & QueueFuseable.ASYNC;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }
}
