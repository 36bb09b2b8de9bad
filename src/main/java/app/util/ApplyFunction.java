package app.util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts an Function1 to RxJava's Function. apply forwards each call and returns the result unchanged.
 */
public final class ApplyFunction implements io.reactivex.rxjava3.functions.Function {
    public ApplyFunction(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    private final Function1 function;

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
