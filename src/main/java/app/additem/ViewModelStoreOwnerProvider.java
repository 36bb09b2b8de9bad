package app.additem;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Evaluates the wrapped provider on each call and casts the result to ViewModelStoreOwner. The
 * cast throws if the type does not match.
 */
public final class ViewModelStoreOwnerProvider extends Lambda implements Function0 {
    final Function0 provider;

    public ViewModelStoreOwnerProvider(Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
