package app.additem;

import androidx.fragment.app.i_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.w0_2;

import kotlin.jvm.functions.Function0;

import oa.t_2;

import z9.f_2;

/**
 * Prefers a non-null h() from the owner when that owner is an h_2. Otherwise it uses the
 * fragment's own h().
 */
public final class FactoryProvider extends t_2 implements Function0 {
    final i_2 fragment;
    final f_2 lazy;

    public FactoryProvider(i_2 fragment, f_2 lazy) {
        super(0);
        this.fragment = fragment;
        this.lazy = lazy;
    }

    @Override
    public final w0_2.c_2 d() {
        w0_2.c_2 h;
        return (i1.r_2.a(this.lazy) instanceof h_2 && (h = ((h_2) i1.r_2.a(this.lazy)).h()) != null) ? h : this.fragment.h();
    }
}
