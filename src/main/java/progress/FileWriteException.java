/*
 * An IOException wrapping the cause of a failed MediaStore insert, open or write; the cause may be
 * null.
 */
package progress;

import java.io.IOException;

/**
 * Thrown by StateSource when the download's MediaStore file cannot be made or written.
 */
public final class FileWriteException extends IOException {
    public FileWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
