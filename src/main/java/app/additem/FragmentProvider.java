package app.additem;

import androidx.fragment.app.i_2;

import kotlin.jvm.functions.Function0;

import oa.t_2;

/**
 * Returns the fragment given at construction on every call.
 */
public final class FragmentProvider extends t_2 implements Function0 {
    final i_2 fragment;

    public FragmentProvider(i_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final i_2 d() {
        return this.fragment;
    }
}
