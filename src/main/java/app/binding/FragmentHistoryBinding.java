/*
 * Binds the history screen layout: a FrameLayout root that holds a RecyclerView and an empty-state
 * group made of a title, body and icon. The one inflate overload takes the parent and attach flag
 * explicitly, and passes the inflated root to bind. bind checks the five children in a fixed order
 * and fails on the first one missing, naming it in a NullPointerException. All five are required,
 * so the list and the empty-state views are always present together in a returned binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hwkrbbt.downloadall.R;

public final class FragmentHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyStateBody;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  /**
   * Container of the empty-state title, body and icon; all four are looked up from the root, not
   * from this container.
   */
  @NonNull
  public final ConstraintLayout emptyStateView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyStateBody,
      @NonNull ImageView emptyStateIcon, @NonNull TextView emptyStateTitle,
      @NonNull ConstraintLayout emptyStateView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyStateBody = emptyStateBody;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.emptyStateView = emptyStateView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never lets the inflater attach, so the
    // returned root is always the inflated FrameLayout that bind expects.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Lookups run in this order, so when several views are missing the error names the earliest
    // one, e.g. emptyStateBody before recyclerView.
    missingId: {
      id = R.id.emptyStateBody;
      TextView emptyStateBody = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyStateBody == null) {
        break missingId;
      }

      id = R.id.emptyStateIcon;
      ImageView emptyStateIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyStateIcon == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.emptyStateView;
      ConstraintLayout emptyStateView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((FrameLayout) rootView, emptyStateBody, emptyStateIcon,
          emptyStateTitle, emptyStateView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
