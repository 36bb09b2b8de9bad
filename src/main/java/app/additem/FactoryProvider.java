package app.additem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

/**
 * Prefers a non-null h() from the owner when that owner is an h_2. Otherwise it uses the
 * fragment's own h().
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
