/*
 * Two helpers that subscribe a plain function to LiveData under a lifecycle owner and differ only
 * in null handling: observeWithDefault substitutes a fallback, observeNonNull drops nulls. Each
 * wraps its lambda in ObserverAdapter, so delivery follows the owner's lifecycle like any LiveData
 * observe call.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class LiveDataObserversKt {
  /**
   * defaultValue may itself be null, in which case null emissions reach the observer unchanged.
   */
  public static final <T> void observeWithDefault(LiveData<T> liveData, LifecycleOwner owner, T defaultValue, Function1<? super T, Unit> observer) {
    Intrinsics.checkNotNullParameter(liveData, "<this>");
    Intrinsics.checkNotNullParameter(owner, "owner");
    Intrinsics.checkNotNullParameter(observer, "observer");

    liveData.observe(owner, new ObserverAdapter(value -> forwardWithDefault(observer, defaultValue, value)));
  }

  private static final Unit forwardWithDefault(Function1 observer, Object defaultValue, Object value) {
    // E.g. with default 0, emissions null then 5 reach the observer as 0 then 5.
    observer.invoke(value != null ? value : defaultValue);
    return Unit.INSTANCE;
  }

  public static final <T> void observeNonNull(LiveData<T> liveData, LifecycleOwner owner, Function1<? super T, Unit> observer) {
    Intrinsics.checkNotNullParameter(liveData, "<this>");
    Intrinsics.checkNotNullParameter(owner, "owner");
    Intrinsics.checkNotNullParameter(observer, "observer");

    liveData.observe(owner, new ObserverAdapter(value -> forwardNonNull(observer, value)));
  }

  private static final Unit forwardNonNull(Function1 observer, Object value) {
    // Null emissions skip the observer entirely; e.g. null then 3 delivers only 3.
    if (value != null) {
      observer.invoke(value);
    }
    return Unit.INSTANCE;
  }
}
