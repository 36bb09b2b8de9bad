/*
 * A Kotlin function reference to ErrorHandler.handle, which Application installs as the RxJava
 * error handler. invoke casts its argument to Throwable and passes it to the ErrorHandler held as
 * receiver. getName, getOwner and getSignature describe the referenced method for Kotlin
 * reflection.
 */
package com.gardato.downloadmanager.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import shared.mobile.core.util.errors.ErrorHandler;

final class ErrorHandlerFunction extends FunctionReference implements Function1 {

    ErrorHandlerFunction(ErrorHandler errorHandler) {
        // Arity 1 matches the single Throwable parameter, and the handler passed in becomes the
        // bound receiver.
        super(1, errorHandler);
    }

    @Override
    public Object invoke(Object argument) {
        // A non-Throwable argument throws ClassCastException. Returns Unit.INSTANCE whatever the
        // handler does.
        handleError((Throwable) argument);
        return Unit.INSTANCE;
    }

    public final void handleError(Throwable throwable) {
        ((ErrorHandler) receiver).handle(throwable);
    }

    @Override
    public final String getName() {
        return "handle";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ErrorHandler.class);
    }

    @Override
    public final String getSignature() {
        return "handle(Ljava/lang/Throwable;)V";
    }
}
