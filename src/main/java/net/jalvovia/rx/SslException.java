/*
 * NetworkException for TLS failures, so callers can tell them apart from other I/O errors.
 */
package net.jalvovia.rx;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public class SslException extends NetworkException {
    public SslException(IOException cause) {
        super(cause);

        Intrinsics.checkNotNullParameter(cause, "cause");
    }
}
