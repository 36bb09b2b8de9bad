package app.belvaren;

import a9.f_2;
import a9.o_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Relays the source's completion or error to the downstream from a task handed to {@code mapper}.
 */
public final class CompletableResumeWith extends a9.b_2 {

    final f_2 source;

    final o_2 mapper;

    public CompletableResumeWith(f_2 source, o_2 mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void l(a9.d_2 observer) {
        source.b(new ResumeObserver(observer, mapper));
    }

    static final class ResumeObserver extends AtomicReference implements a9.d_2, d9.b_2, Runnable {

        final a9.d_2 downstream;
        final o_2 mapper;
        Throwable error;

        ResumeObserver(a9.d_2 downstream, o_2 mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onError(Throwable e) {
            // The error is stored before the task is handed to mapper, so run() can see it.
            error = e;
            // The result of mapper.c is stored in this same reference, which d() and f() also
            // read.
            g9.c_2.m(this, mapper.c(this));
        }

        @Override
        public void a() {
            // Both terminal paths reach the downstream only through run(), on whatever mapper.c
            // runs it on.
            g9.c_2.m(this, mapper.c(this));
        }

        @Override
        public void c(d9.b_2 d) {
            if (g9.c_2.p(this, d)) {
                downstream.c(this);
            }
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
        public void run() {
            Throwable ex = error;
            if (ex != null) {
                // The error is cleared before delivery, so it is sent at most once.
                error = null;
                downstream.onError(ex);
            } else {
                downstream.a();
            }
        }
    }
}
