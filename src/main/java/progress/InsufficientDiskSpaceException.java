/*
 * An IOException whose message states the bytes the response needs.
 */
package progress;

import java.io.IOException;

/**
 * Thrown by StateSource before a download writes, when the storage check fails.
 */
public final class InsufficientDiskSpaceException extends IOException {
    public InsufficientDiskSpaceException(String message) {
        super(message);
    }
}
