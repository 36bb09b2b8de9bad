package app.rx.operators;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Hides the identity of the source Completable and its Disposable.
 */
public final class CompletableWrapper extends Completable {

    final CompletableSource source;

    public CompletableWrapper(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // The downstream receives this wrapper, never the upstream Disposable.
        source.subscribe(new WrapperObserver(observer));
    }

    static final class WrapperObserver implements CompletableObserver, Disposable {

        final CompletableObserver downstream;

        Disposable upstream;

        WrapperObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Upstream is stored and forwarded only when DisposableHelper.validate accepts d.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            // Before onSubscribe() runs, upstream is null.
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            // After disposal, the DISPOSED marker is kept so later isDisposed() calls ask the marker.
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }

}
