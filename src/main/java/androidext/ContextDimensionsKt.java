/*
 * Measures the usable screen width in pixels and converts between pixels and density-independent
 * pixels. On Android R and later, the width is the window bounds minus the left and right insets
 * of the navigation bars and display cutout. Older releases use the default display's full pixel
 * width. getScreenWidthDp chains that measurement through pxToDp.
 */
package androidext;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.content.ContextCompat;

public abstract class ContextDimensionsKt {
  public static final int getScreenWidthDp(Context context) {
    return pxToDp(getScreenWidthPx(context), context.getResources().getDisplayMetrics().density);
  }

  public static final int getScreenWidthPx(Context context) {
    WindowManager windowManager = (WindowManager) ContextCompat.getSystemService(context, WindowManager.class);
    if (windowManager == null) {
      // Callers get no fallback width when the context yields no WindowManager.
      throw new IllegalStateException("WindowManager not available");
    } else {
      int horizontalInsets;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        // Leave out the navigation bar and display cutout on the sides.
        Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
        horizontalInsets = insets.left + insets.right;
        Rect bounds = windowMetrics.getBounds();
        return bounds.width() - horizontalInsets;
      } else {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
      }
    }
  }

 /**
  * The int casts truncate toward zero. With density 2.75, dpToPx(16) gives 44 and pxToDp(1080)
  * gives 392, since 1080 / 2.75 is 392.7.
  */
 public static final int dpToPx(int value, float density) {
    return (int)((value) * density);
  }

  public static final int pxToDp(int value, float density) {
    return (int)((value) / density);
  }
}
