/*
 * Wraps an included save-item layout: an editable file name plus TextViews for size and URL, under
 * a LinearLayout root. It offers only bind, wrapping a root found elsewhere, such as
 * DialogAddItemBinding's layoutSaveItem. bind resolves the three children in order and, at the
 * first missing one, throws a NullPointerException with that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwkrbbt.downloadall.R;

public final class SaveItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText filenameEdit;

  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView urlView;

  private SaveItemBinding(@NonNull LinearLayout rootView, @NonNull EditText filenameEdit,
      @NonNull TextView sizeView, @NonNull TextView urlView) {
    this.rootView = rootView;
    this.filenameEdit = filenameEdit;
    this.sizeView = sizeView;
    this.urlView = urlView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // Field names drop the layout suffixes: filenameEdit is R.id.filenameEditText, sizeView is
    // sizeTextView and urlView is urlTextView. This order decides which one is reported when
    // several are missing.
    missingId: {
      id = R.id.filenameEditText;
      EditText filenameEdit = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filenameEdit == null) {
        break missingId;
      }

      id = R.id.sizeTextView;
      TextView sizeView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sizeView == null) {
        break missingId;
      }

      id = R.id.urlTextView;
      TextView urlView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (urlView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three children are found.
      return new SaveItemBinding((LinearLayout) rootView, filenameEdit, sizeView, urlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
