package app.util;

import na.l_2;

import oa.s_2;

/**
 * Adapts an l_2 to f9.f_2. apply forwards each call and returns the result unchanged.
 */
public final class ApplyFunction implements f9.f_2 {
    public ApplyFunction(l_2 function) {
        s_2.e(function, "function");
        this.function = function;
    }

    private final l_2 function;

    @Override
    public final Object apply(Object o) {
        return function.k(o);
    }
}
