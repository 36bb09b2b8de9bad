package m9;

import a9.j_2;
import a9.m_2;
import a9.n_2;
import a9.r_2;
import a9.t_2;

import d9.b_2;

import f9.f_2;

import g9.c_2;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 extends j_2 {

    final t_2 l;
    final f_2 m;

    public a_2(t_2 source, f_2 mapper) {
        this.l = source;
        this.m = mapper;
    }

    @Override
    protected void F(n_2 observer) {
        // The parent is passed to observer before l subscribes it, so observer holds it before any
        // signal from l.
        a_3 parent = new a_3(observer, m);
        observer.c(parent);
        l.a(parent);
    }

    /**
     * One instance observes both l's source and the mapped source; c, d and f all work on the
     * single stored reference.
     */
    static final class a_3
            extends AtomicReference
            implements n_2, r_2, b_2 {

        final n_2 l;
        final f_2 m;

        a_3(n_2 downstream, f_2 mapper) {
            this.l = downstream;
            this.m = mapper;
        }

        // Subscribes to the source produced by the mapper for the received value.
        @Override
        public void b(Object value) {
            m_2 source;
            try {
                // A null result takes the catch path like a thrown one: the error goes downstream
                // and nothing is subscribed.
                source = (m_2) h9.b_2.d(m.apply(value), "The mapper returned a null Publisher");
            } catch (Throwable ex) {
                e9.b_2.b(ex);
                l.onError(ex);
                return;
            }
            source.b(this);
        }

        @Override
        public void a() {
            l.a();
        }

        @Override
        public void c(b_2 disposable) {
            c_2.m(this, disposable);
        }

        @Override
        public void e(Object item) {
            l.e(item);
        }

        @Override
        public boolean d() {
            return c_2.k((b_2) get());
        }

        @Override
        public void f() {
            c_2.e(this);
        }

        @Override
        public void onError(Throwable t) {
            l.onError(t);
        }
    }
}
