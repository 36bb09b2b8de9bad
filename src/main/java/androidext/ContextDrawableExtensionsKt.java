/*
 * Loads colours and theme-resolved vector drawables from resources, and can tint a loaded vector
 * with a colour resource. A drawable that cannot be created comes back as null and is passed
 * through untinted.
 */
package androidext;

import android.content.Context;
import android.content.res.Resources;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public abstract class ContextDrawableExtensionsKt {
  public static final int getColor(Context context, int resId) {
    return ContextCompat.getColor(context, resId);
  }
  public static final VectorDrawableCompat getVectorDrawable(Context context, int resId) {
    Resources resources = context.getResources();
    Resources.Theme theme = context.getTheme();
    return VectorDrawableCompat.create(resources, resId, theme);
  }

  public static final VectorDrawableCompat getTintedVectorDrawable(Context context, int resId, int colorId) {
    VectorDrawableCompat drawable = getVectorDrawable(context, resId);
    if (drawable != null) {
      // colorId is a colour resource, resolved to a colour value before tinting.
      DrawableCompat.setTint(drawable, getColor(context, colorId));
      return drawable;
    } else {
      return null;
    }
  }
}
