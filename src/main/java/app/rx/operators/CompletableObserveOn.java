/*
 * Wraps a source so its terminal signal is delivered from the scheduler. Subscribing passes one
 * inner observer upstream, and that observer holds first the upstream disposable, then the
 * scheduled delivery task, in its own reference. Disposing the downstream's handle therefore
 * cancels whichever of the two is current.
 */
package app.rx.operators;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Relays the source's completion or error to the downstream from a task handed to {@code scheduler}.
 */
public final class CompletableObserveOn extends Completable {

    final CompletableSource source;

    final Scheduler scheduler;

    public CompletableObserveOn(CompletableSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ObserveOnCompletableObserver(observer, scheduler));
    }

    /**
     * Serves at once as the upstream observer, the downstream's disposable and the task run on the
     * scheduler.
     */
    static final class ObserveOnCompletableObserver extends AtomicReference implements CompletableObserver, Disposable, Runnable {

        final CompletableObserver downstream;
        final Scheduler scheduler;
        /**
         * Plain field written in onError and read in run; run treats null as completion.
         */
        Throwable error;

        ObserveOnCompletableObserver(CompletableObserver downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onError(Throwable e) {
            // The error is stored before the task is handed to scheduler, so run() can see it.
            error = e;
            // The result of scheduler.scheduleDirect is stored in this same reference, which
            // isDisposed() and dispose() also read.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            // Both terminal paths reach the downstream only through run(), on whatever thread the
            // scheduler runs it on.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream disposable, so downstream.onSubscribe is called at
            // most once.
            if (DisposableHelper.setOnce(this, d)) {
                // The downstream gets this wrapper rather than the upstream disposable, so its
                // dispose also reaches a pending delivery.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            // Marks the reference disposed and disposes whatever it held, either the upstream
            // subscription or the scheduled task.
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                // The error is cleared before delivery, so it is sent at most once.
                error = null;
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }
    }
}
