package net.jalvovia.rx;

public final class RedirectException extends HttpException {
    private final int statusCode;

    /**
     * The message carries the code, e.g. 301 gives "statusCode=301".
     */
    public RedirectException(int statusCode) {
        super("statusCode=" + statusCode);

        this.statusCode = statusCode;
    }
}
