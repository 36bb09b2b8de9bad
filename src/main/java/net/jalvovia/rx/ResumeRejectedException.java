/*
 * Signals that a server refused to resume a download, and keeps the HTTP status it answered with.
 */
package net.jalvovia.rx;

public final class ResumeRejectedException extends HttpException {
    private final int statusCode;

    /**
     * The message carries the code, e.g. 412 gives "statusCode=412".
     */
    public ResumeRejectedException(int statusCode) {
        super("statusCode=" + statusCode);

        this.statusCode = statusCode;
    }
}
