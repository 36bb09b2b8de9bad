/*
 * Wraps RxErrorHandler as a Kotlin one-argument function, so it can be passed wherever a Function1
 * is expected. invoke casts its argument to Throwable, passes it to the handler's handle method
 * and returns Unit.
 */
package com.gardato.dstorm;

import app.util.RxErrorHandler;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
final class ErrorHandlerAdapter extends FunctionReference implements Function1 {
    ErrorHandlerAdapter(Object handler) {
        // The arguments describe the referenced method: arity 1, the receiver, its owner class,
        // and the name and JVM signature of handle.
        super(1, handler, RxErrorHandler.class, "handle", "handle(Ljava/lang/Throwable;)V", 0);
    }

    public final void handleError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "p0");
        ((RxErrorHandler) this.receiver).handle(throwable);
    }

    @Override
    public Object invoke(Object throwable) {
        handleError((Throwable) throwable);
        return Unit.INSTANCE;
    }

}
