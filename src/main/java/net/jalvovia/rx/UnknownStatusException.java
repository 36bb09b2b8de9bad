/*
 * Raised by checkStatus for statuses outside 2xx, 4xx and 5xx; the message carries the code.
 */
package net.jalvovia.rx;

import kotlin.jvm.internal.Intrinsics;

public final class UnknownStatusException extends HttpException {
    public UnknownStatusException(String message) {
        super(message);

        Intrinsics.checkNotNullParameter(message, "message");
    }
}
