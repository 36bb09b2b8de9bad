package app.additem;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

/**
 * Fallback chain: the explicit provider's non-null result, then the owner's
 * getDefaultViewModelCreationExtras() if it is a HasDefaultViewModelProviderFactory, then
 * CreationExtras.Empty. The dialog passes null, so it always uses the owner.
 */
public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 provider;
    final Lazy lazy;

    public CreationExtrasProvider(Function0 provider, Lazy lazy) {
        super(0);
        this.provider = provider;
        this.lazy = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 extrasProvider = this.provider;
        return (extrasProvider == null || (extras = (CreationExtras) extrasProvider.invoke()) == null) ? this.lazy.getValue() instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) this.lazy.getValue()).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE : extras;
    }
}
