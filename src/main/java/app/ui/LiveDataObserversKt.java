package app.ui;

import androidx.lifecycle.n_2;
import androidx.lifecycle.t_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class LiveDataObserversKt {
  /**
   * A null value is replaced by defaultValue before observer runs. defaultValue may itself be
   * null, so observer can still receive null.
   */
  public static final void observeWithDefault(t_2 liveData, n_2 owner, Object defaultValue, Function1 observer) {
    Intrinsics.checkNotNullParameter(liveData, "<this>");
    Intrinsics.checkNotNullParameter(owner, "owner");
    Intrinsics.checkNotNullParameter(observer, "observer");

    Function1 function = value -> forwardWithDefault(observer, defaultValue, value);
    liveData.j(owner, new ObserverAdapter(function));
  }

  private static final Unit forwardWithDefault(Function1 observer, Object defaultValue, Object value) {
    Object v = value != null ? value : defaultValue;
    observer.invoke(v);
    return Unit.INSTANCE;
  }

  /**
   * Null values are dropped, so observer only ever receives non-null values.
   */
  public static final void observeNonNull(t_2 liveData, n_2 owner, Function1 observer) {
    Intrinsics.checkNotNullParameter(liveData, "<this>");
    Intrinsics.checkNotNullParameter(owner, "owner");
    Intrinsics.checkNotNullParameter(observer, "observer");

    Function1 function = value -> forwardNonNull(observer, value);
    liveData.j(owner, new ObserverAdapter(function));
  }

  private static final Unit forwardNonNull(Function1 observer, Object value) {
    if (value != null) {
      observer.invoke(value);
    }
    return Unit.INSTANCE;
  }
}
