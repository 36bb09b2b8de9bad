package z7;

import java.io.IOException;

/**
 * Thrown by progress.StateSource when a download to resume has lost the bytes it recorded.
 */
public final class InvalidResumeFileException extends IOException {
    public InvalidResumeFileException(String message) {
        super(message);
    }
}
