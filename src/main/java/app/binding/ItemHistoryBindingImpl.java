/*
 * Implements the history item binding: the constructor maps the layout's views into slots, then
 * marks everything dirty and requests a rebind. setItem stores the model and sets flag 0x1.
 * executeBindings takes and clears the flags under the object's lock and, when 0x1 or 0x2 is set,
 * copies the item's title, subtitle and details into the three TextViews. The item is not
 * observed, so changes inside the model show only after setItem or invalidateAll is called again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.hwkrbbt.downloadall.R;

import app.history.HistoryItemViewModel;

public class ItemHistoryBindingImpl extends ItemHistoryBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only image_info is located through this ID table; it lands in slot 4 of the five-slot array
    // built in the constructor.
    sViewsWithIds.put(R.id.image_info, 4);
  }

  @NonNull
  private final MaterialCardView cardView;

  private static final int LIVE_INDEX_SIZE = 0;

  // dirty flag
  private long mDirtyFlags = -1L;

  public ItemHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ItemHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot mapping: 4 is imageInfo, 2 is subtitleText, 3 is detailsText, 1 is titleText, and 0 is the card
    // below.
    super(bindingComponent, root, LIVE_INDEX_SIZE
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    // Tags of the card and the three text views are cleared once mapBindings has placed them in
    // their slots; imageInfo's tag is left alone.
    this.cardView.setTag(null);
    this.subtitleText.setTag(null);
    this.detailsText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still passes the
        // 0x3 test in executeBindings(), so a full update still happens.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero flag counts as pending, including the initial -1 before the constructor's
        // invalidateAll replaces it with 0x2.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setItem(@Nullable HistoryItemViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Uses the same variable id 1 that setVariable accepts, so listeners and setVariable agree on
    // which variable changed.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset happen together under the lock. A setItem arriving while the texts are
      // written therefore sets 0x1 again and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.history.HistoryItemViewModel item = mItem;
    java.lang.String itemSubtitle = null;
    java.lang.String itemDetails = null;
    java.lang.String itemTitle = null;

    // Example: after construction the flags are 0x2, and a later setItem makes them 0x3; either
    // value passes the 0x3 mask. With a null item the three strings stay null and the TextViews
    // are cleared.
    if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    itemSubtitle = item.getSubtitle();
                    itemDetails = item.getDetails();
                    itemTitle = item.getTitle();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.subtitleText.setText(itemSubtitle);
        this.detailsText.setText(itemDetails);
        this.titleText.setText(itemTitle);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other id returns false, telling the caller this binding has no such variable. A value of
    // the wrong type throws ClassCastException.
    if (variableId != 1) return false;
    setItem((HistoryItemViewModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (LIVE_INDEX_SIZE is 0), so there is never a change to react
    // to.
    return false;
  }
}
