/*
 * Wraps an IOException as its cause in WrappedException and rejects a null cause.
 */
package net.jalvovia.rx;

import java.io.IOException;

import errors.WrappedException;

import kotlin.jvm.internal.Intrinsics;

public final class TransportException extends WrappedException {
    public TransportException(IOException cause) {
        super(cause);

        Intrinsics.checkNotNullParameter(cause, "cause");
    }
}
