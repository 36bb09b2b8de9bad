/*
 * Wraps an included URL input layout, a LinearLayout holding one EditText. It is built only
 * through bind on an existing root, as DialogAddItemBinding does for layoutInputUrl.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hwkrbbt.downloadall.R;

public final class UrlInputBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText urlEditText;

  private UrlInputBinding(@NonNull LinearLayout rootView, @NonNull EditText urlEditText) {
    this.rootView = rootView;
    this.urlEditText = urlEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlInputBinding bind(@NonNull View rootView) {
    // A missing urlEditText fails at once with a NullPointerException naming it; with a single
    // lookup no labeled block is needed.
    EditText urlEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.urlEditText);
    if (urlEditText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.urlEditText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UrlInputBinding((LinearLayout) rootView, urlEditText);
  }
}
