package app.additem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

/**
 * Prefers a non-null getDefaultViewModelProviderFactory() from the owner when that owner is a
 * HasDefaultViewModelProviderFactory. Otherwise it uses the fragment's own factory.
 */
public final class FactoryProvider extends Lambda implements Function0 {
    final Fragment fragment;
    final Lazy lazy;

    public FactoryProvider(Fragment fragment, Lazy lazy) {
        super(0);
        this.fragment = fragment;
        this.lazy = lazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory h;
        return (this.lazy.getValue() instanceof HasDefaultViewModelProviderFactory && (h = ((HasDefaultViewModelProviderFactory) this.lazy.getValue()).getDefaultViewModelProviderFactory()) != null) ? h : this.fragment.getDefaultViewModelProviderFactory();
    }
}
