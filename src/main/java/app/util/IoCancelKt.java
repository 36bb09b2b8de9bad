/*
 * Treats an IOException as a cancellation only when its message equals exactly "Canceled"; a null
 * message gives false.
 */
package app.util;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public abstract class IoCancelKt {

    public static final boolean isCanceled(IOException exception) {
        return hasCanceledMessage(exception);
    }

    private static boolean hasCanceledMessage(IOException exception) {
        return Intrinsics.areEqual(exception.getMessage(), "Canceled");
    }
}
