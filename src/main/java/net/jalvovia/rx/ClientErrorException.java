/*
 * Signals an HTTP 4xx response, keeping the status code, which also appears in the message.
 */
package net.jalvovia.rx;

public final class ClientErrorException extends HttpException {
    private final int statusCode;

    public ClientErrorException(int statusCode) {
        super("statusCode=" + statusCode);

        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
