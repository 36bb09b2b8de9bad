package app.belvaren;

import a9.f_2;

/**
 * Hides the identity of the source Completable and its Disposable.
 */
public final class CompletableWrapper extends a9.b_2 {

    final f_2 source;

    public CompletableWrapper(f_2 source) {
        this.source = source;
    }

    @Override
    protected void l(a9.d_2 observer) {
        // The downstream receives this wrapper, never the upstream Disposable.
        source.b(new WrapperObserver(observer));
    }

    static final class WrapperObserver implements a9.d_2, d9.b_2 {

        final a9.d_2 downstream;

        d9.b_2 upstream;

        WrapperObserver(a9.d_2 downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public void c(d9.b_2 d) {
            // Upstream is stored and forwarded only when g9.c_2.q accepts d.
            if (g9.c_2.q(upstream, d)) {
                upstream = d;
                downstream.c(this);
            }
        }

        @Override
        public boolean d() {
            // Before c() runs, upstream is null.
            return upstream.d();
        }

        @Override
        public void f() {
            upstream.f();
            // After disposal, the DISPOSED marker is kept so later d() calls ask the marker.
            upstream = g9.c_2.DISPOSED;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }

}
