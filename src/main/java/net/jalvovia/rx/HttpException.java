/*
 * Checked IOException base for the HTTP status exceptions; a null message is rejected.
 */
package net.jalvovia.rx;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public abstract class HttpException extends IOException {
    public HttpException(String message) {
        super(message);

        Intrinsics.checkNotNullParameter(message, "message");
    }
}
