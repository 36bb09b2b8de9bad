/*
 * Adapts a callback-style source to a Completable: on subscribe an Emitter is created, given to
 * the observer as its disposable, and only then passed to the source. The Emitter's atomic slot
 * holds either a resource or the DISPOSED marker. Whichever of onComplete, onError or dispose
 * first swaps in DISPOSED wins, and later signals are dropped or sent to RxJavaPlugins.
 */
package app.rx.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Completable whose source receives an emitter when an observer subscribes. The emitter
 * is also the observer's disposable, so the source can check whether it was disposed.
 */
public final class CompletableCreate extends Completable {

    final CompletableOnSubscribe source;

    public CompletableCreate(CompletableOnSubscribe source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Emitter emitter = new Emitter(observer);
        // The observer gets the emitter before the source runs, so it can dispose early and the
        // source can see that through isDisposed.
        observer.onSubscribe(emitter);

        try {
            source.subscribe(emitter);
        } catch (Throwable ex) {
            // Fatal errors are rethrown; other exceptions from the source become an error signal
            // on the emitter.
            Exceptions.throwIfFatal(ex);
            emitter.onError(ex);
        }
    }

    static final class Emitter extends AtomicReference implements CompletableEmitter, Disposable {

        final CompletableObserver downstream;

        Emitter(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            Object o = get();
            if (o != DisposableHelper.DISPOSED) {
                // getAndSet makes the terminal signal one-shot: if another thread already swapped
                // in DISPOSED, this call returns without signalling.
                Disposable d = (Disposable) getAndSet(DisposableHelper.DISPOSED);
                if (d == DisposableHelper.DISPOSED)
                    return;
                try {
                    downstream.onComplete();
                } finally {
                    // The previously held resource is released even if the downstream callback
                    // throws.
                    if (d != null) d.dispose();
                }
            }
        }

        public boolean tryOnError(Throwable e) {
            // A null error is replaced by a NullPointerException, so downstream never receives
            // null.
            if (e == null)
                e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            Object o = get();
            if (o != DisposableHelper.DISPOSED) {
                Disposable d = (Disposable) getAndSet(DisposableHelper.DISPOSED);
                if (d == DisposableHelper.DISPOSED)
                    return false;
                try {
                    downstream.onError(e);
                } finally {
                    if (d != null) d.dispose();
                }
                // True means this call delivered the error; false tells onError to route it to
                // RxJavaPlugins.
                return true;
            }
            return false;
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onError(Throwable e) {
            // Errors that cannot be delivered still go to RxJavaPlugins.onError.
            if (!tryOnError(e)) {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public String toString() {
            // AtomicReference.toString prints the held value, so an emitter holding nothing shows
            // as Emitter{null}.
            return String.format("%s{%s}", Emitter.class.getSimpleName(), super.toString());
        }
    }
}
