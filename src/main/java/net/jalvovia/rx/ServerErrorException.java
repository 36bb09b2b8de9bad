/*
 * Signals an HTTP 5xx response; the code is stored and shown in the message.
 */
package net.jalvovia.rx;

public final class ServerErrorException extends HttpException {
    private final int statusCode;

    public ServerErrorException(int statusCode) {
        super("statusCode=" + statusCode);

        this.statusCode = statusCode;
    }
}
