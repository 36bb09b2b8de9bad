package app.ui;

import androidx.lifecycle.y_2;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import oa.m_2;

/**
 * Wraps a Kotlin function as both y_2 and m_2; b forwards each value to the function unchanged.
 */
final class ObserverAdapter implements y_2, m_2 {
  private final Function1 function;

  ObserverAdapter(Function1 function) {
    Intrinsics.checkNotNullParameter(function, "function");
    this.function = function;
  }

  @Override
  public final Function a() {
    return function;
  }

  @Override
  public final void b(Object p0) {
    function.invoke(p0);
  }

  /**
   * Equal to any object implementing both interfaces whose a() returns an equal function. hashCode
   * uses the same function, so the two agree.
   */
  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof y_2) || !(other instanceof m_2)) {
      return false;
    } else {
      return Intrinsics.areEqual(this.a(), ((m_2) other).a());
    }
  }

  @Override
  public final int hashCode() {
    return this.a().hashCode();
  }
}
