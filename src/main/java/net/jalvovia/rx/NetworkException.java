/*
 * Checked wrapper around a failed request's IOException, kept as the cause; null is rejected.
 */
package net.jalvovia.rx;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public class NetworkException extends IOException {
    public NetworkException(IOException cause) {
        super(cause);

        Intrinsics.checkNotNullParameter(cause, "cause");
    }
}
