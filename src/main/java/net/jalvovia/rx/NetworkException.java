package net.jalvovia.rx;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an I/O failure as its cause; SslException extends this, so catching it also catches TLS
 * failures.
 */
public class NetworkException extends IOException {
    public NetworkException(IOException e) {
        super(e);

        Intrinsics.checkNotNullParameter(e, "cause");
    }
}
