package app.additem;

import androidx.lifecycle.y0_2;

import kotlin.jvm.functions.Function0;

import oa.t_2;

/**
 * Evaluates the wrapped provider on each call and casts the result to y0_2. The cast throws if the
 * type does not match.
 */
public final class ViewModelStoreOwnerProvider extends t_2 implements Function0 {
    final Function0 provider;

    public ViewModelStoreOwnerProvider(Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final y0_2 d() {
        return (y0_2) this.provider.d();
    }
}
