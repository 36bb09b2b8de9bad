package app.belvaren;

import a9.f_2;
import a9.j_2;
import a9.n_2;

/**
 * Wraps a CompletableSource and exposes it as an Observable, relaying all the
 * events from the CompletableSource to the downstream observer.
 */
public final class ObservableFromCompletable extends j_2 {

    final f_2 source;

    public ObservableFromCompletable(f_2 source) {
        this.source = source;
    }

    @Override
    protected void F(n_2 observer) {
        source.b(new CompletableToObservableObserver(observer));
    }

    /**
     * A completable has no items, so the queue side is always empty.
     */
    static final class CompletableToObservableObserver extends j9.c_2 implements a9.d_2 {

        final n_2 downstream;

        d9.b_2 upstream;

        CompletableToObservableObserver(n_2 downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public Void poll() {
            // There are never values to poll.
            return null;
        }

        @Override
        public void c(d9.b_2 d) {
            if (g9.c_2.q(upstream, d)) {
                upstream = d;
                downstream.c(this);
            }
        }

        @Override
        public void clear() {
        }

        @Override
        public boolean d() {
            return upstream.d();
        }

        @Override
        public void f() {
            // Unlike CompletableWrapper, upstream is not replaced after disposal.
            upstream.f();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public int k(int mode) {
            // Only the 2 bit of the requested mode is granted; all other bits are refused.
            return mode & 2;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }
}
