/*
 * Binds the history bottom sheet layout, a LinearLayout root showing an item's title, status,
 * source URL and checksum above open, share and delete rows. The inflate overloads inflate the
 * layout and pass its root to bind. bind resolves seven children by ID in a fixed order and stops
 * at the first missing one with a NullPointerException naming it. The root also fills
 * containerLayout, so one view is reachable both from getRoot() and from that field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hwkrbbt.downloadall.R;

public final class FragmentHistoryBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checksum;

  /**
   * The open, share and delete actions are typed as LinearLayout rows, not Button views.
   */
  @NonNull
  public final LinearLayout deleteItem;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout openItem;

  @NonNull
  public final LinearLayout shareItem;

  @NonNull
  public final TextView sourceUrl;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private FragmentHistoryBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checksum, @NonNull LinearLayout deleteItem,
      @NonNull LinearLayout containerLayout, @NonNull LinearLayout openItem,
      @NonNull LinearLayout shareItem, @NonNull TextView sourceUrl, @NonNull TextView status,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checksum = checksum;
    this.deleteItem = deleteItem;
    this.containerLayout = containerLayout;
    this.openItem = openItem;
    this.shareItem = shareItem;
    this.sourceUrl = sourceUrl;
    this.status = status;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the inflated root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.checksum;
      TextView checksum = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checksum == null) {
        break missingId;
      }

      id = R.id.deleteItem;
      LinearLayout deleteItem = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteItem == null) {
        break missingId;
      }

      // Not a lookup: the root is cast and reused, so it can never be reported missing. A root
      // that is not a LinearLayout throws ClassCastException here, before openItem is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.openItem;
      LinearLayout openItem = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (openItem == null) {
        break missingId;
      }

      id = R.id.shareItem;
      LinearLayout shareItem = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.sourceUrl;
      TextView sourceUrl = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sourceUrl == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same cast root is passed as both rootView and containerLayout.
      return new FragmentHistoryBottomSheetBinding((LinearLayout) rootView, checksum, deleteItem,
          containerLayout, openItem, shareItem, sourceUrl, status, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
