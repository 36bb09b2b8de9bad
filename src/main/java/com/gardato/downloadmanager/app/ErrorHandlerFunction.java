package com.gardato.downloadmanager.app;

import h.b0.e_2;
import h.r;
import h.y.c.b;
import h.y.d.i_2;
import h.y.d.q;

import shared.mobile.core.util.errors.ErrorHandler;

/**
 * One-argument function that forwards a Throwable to the ErrorHandler given at construction. The
 * name and signature strings below describe that target method.
 */
final class ErrorHandlerFunction extends i_2 implements b {

    ErrorHandlerFunction(ErrorHandler errorHandler) {
        super(1, errorHandler);
    }

    @Override
    public Object a(Object argument) {
        // A non-Throwable argument throws ClassCastException. Returns r.a whatever the handler
        // does.
        handleError((Throwable) argument);
        return r.a;
    }

    public final void handleError(Throwable throwable) {
        ((ErrorHandler) f_4).handle(throwable);
    }

    @Override
    public final String g() {
        return "handle";
    }

    @Override
    public final e_2 h() {
        return q.a(ErrorHandler.class);
    }

    @Override
    public final String j() {
        return "handle(Ljava/lang/Throwable;)V";
    }
}
