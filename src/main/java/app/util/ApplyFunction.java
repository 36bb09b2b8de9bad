package app.util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts an Function1 to f9.f_2. apply forwards each call and returns the result unchanged.
 */
public final class ApplyFunction implements f9.f_2 {
    public ApplyFunction(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    private final Function1 function;

    @Override
    public final Object apply(Object o) {
        return function.k(o);
    }
}
