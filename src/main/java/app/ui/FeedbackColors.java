/*
 * Holds the fixed background colours used for success and error snackbars, computed once as opaque
 * packed colour ints when the class loads.
 */
package app.ui;

import android.graphics.Color;

public abstract class FeedbackColors {
  private static final int successColor;

  private static final int errorColor;

  public static final int getErrorColor() {
    return errorColor;
  }

  public static final int getSuccessColor() {
    return successColor;
  }
  static {
    successColor = Color.rgb(92, 184, 92);
    errorColor = Color.rgb(217, 83, 79);
  }
}
