package app.lang;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null checks under the name the notify and trace code calls them by. */
public final class NullChecks {
  private NullChecks() {}

  public static void checkNotNullParameter(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void checkNotNullValue(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }
}
