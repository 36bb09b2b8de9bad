/*
 * Wraps a Context so UI helpers can load strings by resource id, and exposes the context to
 * callers such as reasonTextFor that need it directly.
 */
package app.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceResolver {
  private final Context context;

  public ResourceResolver(Context context) {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  public final Context getContext() {
    return this.context;
  }

  public final String resolveString(int resId) {
    String text = this.context.getString(resId);
    // Checked so callers get either a non-null String or an exception, never null.
    Intrinsics.checkNotNullExpressionValue(text, "getString(...)");

    return text;
  }
}
