/*
 * Implements the queue item binding. The constructor maps six views into slots and calls
 * invalidateAll. setItem stores the model, sets flag 0x1 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and, when 0x1 or 0x2 is set, writes the item's title.
 * Of the five public views only titleText is written here; the progress bar, status lines and drag
 * icon keep what the layout gave them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.hwkrbbt.downloadall.R;

import app.queue.QueueItemViewModel;

public class ItemQueueBindingImpl extends ItemQueueBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 5 are found through this ID table. Slots 0 and 1, the card and titleText, are not
    // listed here.
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(R.id.text_primary_status, 3);
    sViewsWithIds.put(R.id.text_secondary_status, 4);
    sViewsWithIds.put(R.id.image_drag, 5);
  }

  @NonNull
  private final MaterialCardView cardView;

  private static final int LIVE_INDEX_SIZE = 0;

  // dirty flag
  private long mDirtyFlags = -1L;

  public ItemQueueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, indexes 0 to 5, matching the highest index used below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private ItemQueueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot mapping: 5 is dragIcon, 2 progressBar, 3 primaryStatus, 4 secondaryStatus and 1
    // titleText; slot 0 is the card below.
    super(bindingComponent, root, LIVE_INDEX_SIZE
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
    this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
    this.cardView.setTag(null);
    // Only the card and titleText have their tags cleared, matching the two slots absent from the
    // ID table.
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all flags with 0x2, which alone is enough for the next executeBindings() to write the title.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The field starts at -1, so it reports pending even before invalidateAll sets 0x2.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setItem(@Nullable QueueItemViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Id 1 is the same id that setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags in one locked step means a setItem during binding re-marks
      // 0x1 and is applied on the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.queue.QueueItemViewModel item = mItem;
    java.lang.String itemTitle = null;

    // Example: a fresh binding has 0x2, and setItem raises it to 0x3; both pass the mask. A null
    // item leaves itemTitle null, which clears titleText.
    if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    itemTitle = item.getTitle();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.titleText.setText(itemTitle);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Other ids return false; a value that is not a QueueItemViewModel throws ClassCastException.
    if (variableId != 1) return false;
    setItem((QueueItemViewModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because nothing is observed; LIVE_INDEX_SIZE is 0.
    return false;
  }
}
