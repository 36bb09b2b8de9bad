/*
 * An IOException carrying only a message, raised when external storage is not mounted.
 */
package progress;

import java.io.IOException;

/**
 * Thrown by StateSource before a download writes, when the storage check fails.
 */
public final class DiskNotMountedException extends IOException {
    public DiskNotMountedException(String message) {
        super(message);
    }
}
