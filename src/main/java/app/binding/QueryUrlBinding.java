/*
 * Wraps an included query-URL layout, a LinearLayout holding one TextView. It offers only bind, so
 * it wraps a root inflated elsewhere, as DialogAddItemBinding does. bind throws a
 * NullPointerException naming queryUrlTextView when that view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwkrbbt.downloadall.R;

public final class QueryUrlBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView queryUrlView;

  private QueryUrlBinding(@NonNull LinearLayout rootView, @NonNull TextView queryUrlView) {
    this.rootView = rootView;
    this.queryUrlView = queryUrlView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueryUrlBinding bind(@NonNull View rootView) {
    TextView queryUrlView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.queryUrlTextView);
    if (queryUrlView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.queryUrlTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes after the lookup, so a non-LinearLayout root throws ClassCastException
    // only once the TextView is found.
    return new QueryUrlBinding((LinearLayout) rootView, queryUrlView);
  }
}
