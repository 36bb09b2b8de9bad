package app.additem;

import androidx.lifecycle.x0_2;

import kotlin.jvm.functions.Function0;

import oa.t_2;

import z9.f_2;

/**
 * Calls m() on whatever the shared lazy resolves to, through i1.r_2.a.
 */
public final class ViewModelStoreProvider extends t_2 implements Function0 {
    final f_2 lazy;

    public ViewModelStoreProvider(f_2 lazy) {
        super(0);
        this.lazy = lazy;
    }

    @Override
    public final x0_2 d() {
        return i1.r_2.a(this.lazy).m();
    }
}
