/*
 * Binds the add-item dialog layout, whose scrolling root holds one error TextView and three
 * included sub-layouts. bind looks up each include's root by ID and hands it to UrlInputBinding,
 * QueryUrlBinding or SaveItemBinding, so the result is a tree of bindings rather than flat view
 * fields. A missing view at this level raises a NullPointerException naming its ID. A missing view
 * inside an include is reported by that include's own bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hwkrbbt.downloadall.R;

public final class DialogAddItemBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UrlInputBinding inputUrl;

  @NonNull
  public final TextView queryError;

  @NonNull
  public final QueryUrlBinding queryUrl;

  @NonNull
  public final SaveItemBinding saveItem;

  private DialogAddItemBinding(@NonNull ScrollView rootView, @NonNull UrlInputBinding inputUrl,
      @NonNull TextView queryError, @NonNull QueryUrlBinding queryUrl,
      @NonNull SaveItemBinding saveItem) {
    this.rootView = rootView;
    this.inputUrl = inputUrl;
    this.queryError = queryError;
    this.queryUrl = queryUrl;
    this.saveItem = saveItem;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layoutInputUrl;
      View layoutInputUrl = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutInputUrl == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup here. A malformed include therefore fails with
      // its inner view's ID even if later views at this level are also missing.
      UrlInputBinding inputUrl = UrlInputBinding.bind(layoutInputUrl);

      id = R.id.layoutQueryError;
      // The ID is layoutQueryError, but the view is used directly as a TextView rather than
      // wrapped in a nested binding like the other three.
      TextView queryError = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (queryError == null) {
        break missingId;
      }

      id = R.id.layoutQueryUrl;
      View layoutQueryUrl = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutQueryUrl == null) {
        break missingId;
      }
      QueryUrlBinding queryUrl = QueryUrlBinding.bind(layoutQueryUrl);

      id = R.id.layoutSaveItem;
      View layoutSaveItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveItem == null) {
        break missingId;
      }
      SaveItemBinding saveItem = SaveItemBinding.bind(layoutSaveItem);

      // The root must be a ScrollView. The cast is done only after every child is found, so a
      // missing child is reported before a wrong root type.
      return new DialogAddItemBinding((ScrollView) rootView, inputUrl, queryError, queryUrl,
          saveItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
