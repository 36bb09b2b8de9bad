package app.belvaren;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Completable whose source receives an emitter when an observer subscribes. The emitter
 * is also the observer's disposable, so the source can check whether it was disposed.
 */
public final class CompletableCreate extends a9.b_2 {

    /**
     * Runs once per subscriber.
     */
    final a9.e_2 source;

    public CompletableCreate(a9.e_2 source) {
        this.source = source;
    }

    @Override
    protected void l(a9.d_2 observer) {
        // The emitter is handed to the observer before the source runs, so the observer can
        // dispose it while the source is still working.
        Emitter emitter = new Emitter(observer);
        observer.c(emitter);

        try {
            source.a(emitter);
        } catch (Throwable ex) {
            e9.b_2.b(ex);
            emitter.onError(ex);
        }
    }

    static final class Emitter extends AtomicReference implements a9.c_2, d9.b_2 {

        final a9.d_2 downstream;

        Emitter(a9.d_2 downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a() {
            Object o = get();
            if (o != g9.c_2.DISPOSED) {
                // getAndSet makes sure only one terminal event is sent, even if several calls race
                // here. The previous value, if any, is disposed after the downstream has been
                // signalled.
                d9.b_2 d = (d9.b_2) getAndSet(g9.c_2.DISPOSED);
                if (d == g9.c_2.DISPOSED)
                    return;
                try {
                    downstream.a();
                } finally {
                    if (d != null) d.f();
                }
            }
        }

        public boolean tryOnError(Throwable e) {
            // A null error is turned into a NullPointerException so the downstream never sees
            // null.
            if (e == null)
                e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            Object o = get();
            if (o != g9.c_2.DISPOSED) {
                d9.b_2 d = (d9.b_2) getAndSet(g9.c_2.DISPOSED);
                if (d == g9.c_2.DISPOSED)
                    return false;
                try {
                    downstream.onError(e);
                } finally {
                    if (d != null) d.f();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean d() {
            return g9.c_2.k((d9.b_2) get());
        }

        @Override
        public void f() {
            g9.c_2.e(this);
        }

        @Override
        public void onError(Throwable e) {
            // Errors that cannot be delivered still go to v9.a_2.o.
            if (!tryOnError(e)) {
                v9.a_2.o(e);
            }
        }

        @Override
        public String toString() {
            return String.format("%s{%s}", Emitter.class.getSimpleName(), super.toString());
        }
    }
}
