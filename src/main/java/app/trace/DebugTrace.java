package app.trace;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless singleton; use INSTANCE, since the constructor is private.
 */
public final class DebugTrace {
  private DebugTrace() {}

  /** Only validates the argument; nothing is recorded. */
  public final void trace(String name) {
    Intrinsics.checkNotNullParameter(name, "name");
  }

  public static final DebugTrace INSTANCE = new DebugTrace();
}
