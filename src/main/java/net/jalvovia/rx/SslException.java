package net.jalvovia.rx;

import java.io.IOException;

import oa.s_2;

/**
 * Marks TLS failures while staying a NetworkException for broader handlers.
 */
public class SslException extends NetworkException {
    public SslException(IOException e) {
        super(e);

        s_2.e(e, "cause");
    }
}
