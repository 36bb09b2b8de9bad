/*
 * Declares the data-binding base for a history list item: four view fields and the
 * HistoryItemViewModel the row shows. The inflate overloads go through
 * ViewDataBinding.inflateInternal, which builds the concrete binding for the item_history layout.
 * The subclass then implements setItem, which stores the model in mItem, and getItem reads it
 * back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hwkrbbt.downloadall.R;

import app.history.HistoryItemViewModel;

public abstract class ItemHistoryBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setItem and read during binding; null is allowed and clears the
   * three texts.
   */
  protected HistoryItemViewModel mItem;

  @NonNull
  public final ImageView imageInfo;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Parameters run imageInfo, subtitleText, detailsText, titleText, which is not the field declaration
   * order. Subclasses must pass views in this order.
   */
  protected ItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageInfo, TextView subtitleText, TextView detailsText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageInfo = imageInfo;
    this.subtitleText = subtitleText;
    this.detailsText = detailsText;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because the binding built for this layout extends this class.
    return (ItemHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_history, root, attachToRoot, bindingComponent);
  }

  public abstract void setItem(@Nullable HistoryItemViewModel item);

  @Nullable
  public HistoryItemViewModel getItem() {
    return mItem;
  }
}
