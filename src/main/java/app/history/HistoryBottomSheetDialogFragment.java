/*
 * The selected item reaches this sheet through setSelectedItem before it is shown. It is copied
 * into HistoryViewModel on first creation only, and every later read goes through the view model,
 * so it survives recreation. onViewCreated wires the three buttons, and onActivityCreated fills
 * the texts and sets which rows are visible. The view model is resolved lazily through four small
 * Function0 classes that supply the store owner (this fragment), its ViewModelStore, the creation
 * extras and the factory.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hwkrbbt.downloadall.R;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.binding.FragmentHistoryBottomSheetBinding;
import app.download2.DownloadUrl;
import app.download2.HistoryItem;

import kotlin.Lazy;

/**
 * Bottom sheet with details and open, share and delete actions for one history item. Actions go to
 * the parent fragment when it implements HistoryItemActions.
 */
public final class HistoryBottomSheetDialogFragment extends BottomSheetDialogFragment {

  /**
   * Resolved on the first getViewModel() call. Its store owner is this fragment, so the instance
   * is scoped to this sheet rather than to the parent fragment.
   */
  private final Lazy viewModel;

  private FragmentHistoryBottomSheetBinding binding;
  /**
   * Holds only the value handed in before first creation. A fragment rebuilt after recreation
   * starts with null here, and onActivityCreated then skips copying it.
   */
  private HistoryItemViewModel selectedItem;

  /**
   * dismiss() runs first. The item comes from the view model, not the field, so it is still there
   * after recreation. If nothing is selected, or the parent fragment does not implement
   * HistoryItemActions, nothing more happens.
   */
  private static final void onOpenClicked(HistoryBottomSheetDialogFragment fragment, View it) {
    fragment.dismiss();

    HistoryItemViewModel selectedItem = fragment.getViewModel().getSelectedItem();
    if (selectedItem != null) {
      HistoryItem item = selectedItem.getItem();
      if (item != null) {
        androidx.fragment.app.Fragment parent = fragment.getParentFragment();
        HistoryItemActions actions = parent instanceof HistoryItemActions ? (HistoryItemActions) parent : null;
        if (actions != null) {
          actions.onOpenItem(item);
        }
      }
    }
  }

  /**
   * Same flow as onOpenClicked: dismiss, read the item from the view model, and pass it to the
   * parent's onShareItem if the parent implements HistoryItemActions.
   */
  private static final void onShareClicked(HistoryBottomSheetDialogFragment fragment, View it) {
    fragment.dismiss();

    HistoryItemViewModel selectedItem = fragment.getViewModel().getSelectedItem();
    if (selectedItem != null) {
      HistoryItem item = selectedItem.getItem();
      if (item != null) {
        androidx.fragment.app.Fragment parent = fragment.getParentFragment();
        HistoryItemActions actions = parent instanceof HistoryItemActions ? (HistoryItemActions) parent : null;
        if (actions != null) {
          actions.onShareItem(item);
        }
      }
    }
  }

  /**
   * Same flow as onOpenClicked, ending in the parent's onDeleteItem instead.
   */
  private static final void onDeleteClicked(HistoryBottomSheetDialogFragment fragment, View it) {
    fragment.dismiss();

    HistoryItemViewModel selectedItem = fragment.getViewModel().getSelectedItem();
    if (selectedItem != null) {
      HistoryItem item = selectedItem.getItem();
      if (item != null) {
        androidx.fragment.app.Fragment parent = fragment.getParentFragment();
        HistoryItemActions actions = parent instanceof HistoryItemActions ? (HistoryItemActions) parent : null;
        if (actions != null) {
          actions.onDeleteItem(item);
        }
      }
    }
  }

  // Constructor
  public HistoryBottomSheetDialogFragment() {
    super();
    FragmentProvider fragmentProvider = new FragmentProvider(this);
    // LazyThreadSafetyMode.NONE adds no locking, so this lazy must be read from one thread. It is
    // first read when the viewModel lazy resolves in getViewModel().
    Lazy ownerLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new StoreOwnerProvider(fragmentProvider));
    // The store, extras and factory providers share ownerLazy, so the owner is resolved once and
    // the same object feeds all three.
    this.viewModel = androidx.fragment.app.FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HistoryViewModel.class), new ViewModelStoreProvider(ownerLazy), new CreationExtrasProvider(null, ownerLazy), new FactoryProvider(this, ownerLazy));
  }

  /**
   * Valid only between onCreateView and onDestroyView; outside that window it throws IllegalArgumentException.
   */
  private final FragmentHistoryBottomSheetBinding getBinding() {
    FragmentHistoryBottomSheetBinding binding = this.binding;
    if (binding == null) {
      throw new IllegalArgumentException("HistoryBottomSheetDialogFragment binding used outside view lifecycle");
    }
    return binding;
  }

  /**
   * The first call creates or fetches the HistoryViewModel in this fragment's ViewModelStore.
   * Later calls return that same instance.
   */
  private final HistoryViewModel getViewModel() {
    return (HistoryViewModel) this.viewModel.getValue();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A null bundle means first creation, so the field set through setSelectedItem is stored in
    // the view model. On recreation the view model still holds the item, while the new fragment's
    // field is null and must not overwrite it.
    if (savedInstanceState == null) {
      getViewModel().setSelectedItem(this.selectedItem);
    }

    // With no selected item, every view is left exactly as inflated.
    HistoryItemViewModel selectedItem = getViewModel().getSelectedItem();
    if (selectedItem != null) {
      getBinding().title.setText(selectedItem.getTitle());
      getBinding().status.setText(selectedItem.getSubtitle());

      DownloadUrl sourceUrl = selectedItem.getItem().getSourceUrl();
      String sourceText = "";
      // The text is empty when there is no URL or when toString() gives null. That empty string
      // hides the view on the next lines.
      if (sourceUrl == null || (sourceText = sourceUrl.toString()) == null) {
        sourceText = "";
      }
      getBinding().sourceUrl.setText(sourceText);

      View sourceUrlView = getBinding().sourceUrl;
      Intrinsics.checkNotNullExpressionValue(sourceUrlView, "sourceUrl");
      sourceUrlView.setVisibility(sourceText.length() == 0 ? View.GONE : View.VISIBLE);

      View checksumView = getBinding().checksum;
      Intrinsics.checkNotNullExpressionValue(checksumView, "checksum");
      // Hidden up front so that a download that is not Completed never shows a checksum. The
      // Completed branch below may make it visible again.
      checksumView.setVisibility(View.GONE);

      View openItem = getBinding().openItem;
      Intrinsics.checkNotNullExpressionValue(openItem, "openItem");
      // Open and share are shown only for a Completed download. This method never changes the
      // delete button's visibility.
      openItem.setVisibility(selectedItem.getItem().getStatus() == HistoryItem.DownloadStatus.Completed ? View.VISIBLE : View.GONE);

      View shareItem = getBinding().shareItem;
      Intrinsics.checkNotNullExpressionValue(shareItem, "shareItem");
      shareItem.setVisibility(selectedItem.getItem().getStatus() == HistoryItem.DownloadStatus.Completed ? View.VISIBLE : View.GONE);

      if (selectedItem.getItem().getStatus() == HistoryItem.DownloadStatus.Completed) {
        String sha256 = selectedItem.getItem().getSha256();
        // With a digest present, the text is the formatted string resource containing it. Without
        // one, the text is empty and the view stays hidden.
        String checksum = sha256 != null ? getString(R.string.history_menu_context_checksum_sha256, sha256) : null;
        if (checksum == null) {
          checksum = "";
        }

        getBinding().checksum.setText(checksum);
        View shownChecksumView = getBinding().checksum;
        Intrinsics.checkNotNullExpressionValue(shownChecksumView, "checksum");
        shownChecksumView.setVisibility(checksum.length() == 0 ? View.GONE : View.VISIBLE);
      }
    }
  }

  public final void setSelectedItem(HistoryItemViewModel selectedItem) {
    this.selectedItem = selectedItem;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The binding is set here and cleared in onDestroyView; getBinding works only in between.
    this.binding = FragmentHistoryBottomSheetBinding.inflate(inflater);
    return getBinding().getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.binding = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // Each listener captures only this fragment, so the item is looked up from the view model at
    // click time.
    getBinding().openItem.setOnClickListener(view1 -> onOpenClicked(this, view1));
    getBinding().shareItem.setOnClickListener(view1 -> onShareClicked(this, view1));
    getBinding().deleteItem.setOnClickListener(view1 -> onDeleteClicked(this, view1));
  }

  /**
   * Returns the fragment itself; StoreOwnerProvider casts the result to ViewModelStoreOwner.
   */
  public static final class FragmentProvider extends Lambda implements Function0 {
    final androidx.fragment.app.Fragment fragment;

    public FragmentProvider(androidx.fragment.app.Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }

    @Override
    public final androidx.fragment.app.Fragment invoke() {
      return fragment;
    }
  }

  /**
   * Casts whatever the wrapped provider returns. ownerLazy caches the result of the first call.
   */
  public static final class StoreOwnerProvider extends Lambda implements Function0 {
    final Function0 provider;

    public StoreOwnerProvider(Function0 provider) {
      super(0);
      this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
      // Throws ClassCastException if the provider's result is not a ViewModelStoreOwner.
      // FragmentProvider always returns a Fragment, which implements that interface.
      return (ViewModelStoreOwner) provider.invoke();
    }
  }

  /**
   * Supplies the owner's ViewModelStore, where the HistoryViewModel instance is kept and found
   * again by class.
   */
  public static final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Lazy lazy;

    public ViewModelStoreProvider(Lazy lazy) {
      super(0);
      this.lazy = lazy;
    }

    @Override
    public final ViewModelStore invoke() {
      return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
    }
  }

  /**
   * Order: extrasProducer's result if non-null, then the owner's getDefaultViewModelCreationExtras()
   * if it implements HasDefaultViewModelProviderFactory, else CreationExtras.Empty. The constructor
   * passes a null producer, so the first branch never applies here.
   */
  public static final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy lazy;

    public CreationExtrasProvider(Function0 extrasProducer, Lazy lazy) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.lazy = lazy;
    }

    @Override
    public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
      Function0 producer = this.extrasProducer;
      if (producer != null) {
        androidx.lifecycle.viewmodel.CreationExtras extras = (androidx.lifecycle.viewmodel.CreationExtras) producer.invoke();
        if (extras != null) {
          return extras;
        }
      }

      // Fragment implements HasDefaultViewModelProviderFactory, so with the owner this constructor
      // supplies, the result is this fragment's default creation extras.
      ViewModelStoreOwner owner = (ViewModelStoreOwner) lazy.getValue();
      androidx.lifecycle.HasDefaultViewModelProviderFactory hasDefaultFactory = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner : null;
      if (hasDefaultFactory != null) {
        return hasDefaultFactory.getDefaultViewModelCreationExtras();
      }

      return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
  }

  /**
   * Prefers the owner's getDefaultViewModelProviderFactory() when the owner implements
   * HasDefaultViewModelProviderFactory and the result is non-null. Otherwise it falls back to the
   * fragment's own.
   */
  public static final class FactoryProvider extends Lambda implements Function0 {
    final androidx.fragment.app.Fragment fragment;
    final Lazy lazy;

    public FactoryProvider(androidx.fragment.app.Fragment fragment, Lazy lazy) {
      super(0);
      this.fragment = fragment;
      this.lazy = lazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
      // Here the owner and the fragment are the same object, so both branches yield this
      // fragment's default factory.
      ViewModelStoreOwner owner = (ViewModelStoreOwner) lazy.getValue();
      androidx.lifecycle.HasDefaultViewModelProviderFactory hasDefaultFactory = owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) owner : null;
      if (hasDefaultFactory != null) {
        ViewModelProvider.Factory result = hasDefaultFactory.getDefaultViewModelProviderFactory();
        if (result != null)
          return result;
      }

      ViewModelProvider.Factory result = this.fragment.getDefaultViewModelProviderFactory();
      // Throws NullPointerException if the fragment's default factory is null.
      Intrinsics.checkNotNullExpressionValue(result, "defaultViewModelProviderFactory");
      return result;
    }
  }
}
