/*
 * Declares the data-binding base for a queue list item: a drag icon, a progress bar, a title and
 * two status lines, plus the QueueItemViewModel the row shows. Both inflate overloads end in
 * ViewDataBinding.inflateInternal for the item_queue layout and cast the result to this type. The
 * concrete subclass stores the model through setItem.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hwkrbbt.downloadall.R;

import app.queue.QueueItemViewModel;

public abstract class ItemQueueBinding extends ViewDataBinding {
  /**
   * Set by the subclass's setItem and read when it binds; may be null.
   */
  protected QueueItemViewModel mItem;

  @NonNull
  public final ImageView dragIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView primaryStatus;

  @NonNull
  public final TextView secondaryStatus;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the field order, unlike the history item base. Subclasses pass views as
   * dragIcon, progressBar, primaryStatus, secondaryStatus, titleText.
   */
  protected ItemQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dragIcon, ProgressBar progressBar, TextView primaryStatus, TextView secondaryStatus,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragIcon = dragIcon;
    this.progressBar = progressBar;
    this.primaryStatus = primaryStatus;
    this.secondaryStatus = secondaryStatus;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // bindingComponent may be null, as when the three-argument overload supplies the default
    // component.
    return (ItemQueueBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_queue, root, attachToRoot, bindingComponent);
  }

  public abstract void setItem(@Nullable QueueItemViewModel item);
}
