/*
 * Binds the download queue screen layout: a CoordinatorLayout root with a RecyclerView, an
 * empty-state group of title, body and icon, and a floating action button. Callers use the
 * three-argument inflate, which inflates the layout and passes the root to bind; bind can also
 * wrap a root inflated elsewhere. bind resolves six children by ID in a fixed order and stops at
 * the first missing one, throwing a NullPointerException with that ID's resource name. A returned
 * binding therefore has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hwkrbbt.downloadall.R;

public final class FragmentQueueBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyStateBody;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final ConstraintLayout emptyStateView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up by ID anywhere under the root, so it need not be a direct child of the
   * CoordinatorLayout.
   */
  @NonNull
  public final FloatingActionButton toggleDownloadButton;

  private FragmentQueueBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView emptyStateBody,
      @NonNull ImageView emptyStateIcon, @NonNull TextView emptyStateTitle,
      @NonNull ConstraintLayout emptyStateView, @NonNull RecyclerView recyclerView,
      @NonNull FloatingActionButton toggleDownloadButton) {
    this.rootView = rootView;
    this.emptyStateBody = emptyStateBody;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.emptyStateView = emptyStateView;
    this.recyclerView = recyclerView;
    this.toggleDownloadButton = toggleDownloadButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching is done afterwards with addView, keeping
    // root pointed at the CoordinatorLayout that bind needs.
    View root = inflater.inflate(R.layout.fragment_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueueBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Same order as the fields: empty-state views first, then recyclerView and
    // toggleDownloadButton. A layout lacking both the list and the button therefore reports
    // recyclerView.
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

      id = R.id.toggleDownloadButton;
      FloatingActionButton toggleDownloadButton = (FloatingActionButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toggleDownloadButton == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only after all six lookups succeed.
      return new FragmentQueueBinding((CoordinatorLayout) rootView, emptyStateBody, emptyStateIcon,
          emptyStateTitle, emptyStateView, recyclerView, toggleDownloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
