package app.additem;

import androidx.lifecycle.h_2;

import kotlin.jvm.functions.Function0;

import oa.t_2;

import z9.f_2;

/**
 * Fallback chain: the explicit provider's non-null result, then i() of the owner if it is an h_2,
 * then n1.a_2.b_2.c. The dialog passes null, so it always uses the owner.
 */
public final class CreationExtrasProvider extends t_2 implements Function0 {
    final Function0 provider;
    final f_2 lazy;

    public CreationExtrasProvider(Function0 provider, f_2 lazy) {
        super(0);
        this.provider = provider;
        this.lazy = lazy;
    }

    @Override
    public final n1.a_2 d() {
        n1.a_2 extras;
        Function0 extrasProvider = this.provider;
        return (extrasProvider == null || (extras = (n1.a_2) extrasProvider.d()) == null) ? i1.r_2.a(this.lazy) instanceof h_2 ? ((h_2) i1.r_2.a(this.lazy)).i() : n1.a_2.b_2.c : extras;
    }
}
