/*
 * An IOException raised when the file is shorter than the recorded download.
 */
package progress;

import java.io.IOException;

/**
 * Thrown by StateSource when a download to resume has lost the bytes it recorded.
 */
public final class InvalidResumeFileException extends IOException {
    public InvalidResumeFileException(String message) {
        super(message);
    }
}
