package app.util;

import java.io.IOException;

import oa.s_2;

public abstract class IoCancelKt {

    public static final boolean isCanceled(IOException exception) {
        return hasCanceledMessage(exception);
    }

    /**
     * Decided by the message alone. The exception's type and cause are never examined.
     */
    private static boolean hasCanceledMessage(IOException exception) {
        return s_2.a(exception.getMessage(), "Canceled");
    }
}
