/*
 * Holds only a code and a message; the SDK's error also carries a domain and a cause.
 */
package com.google.android.gms.ads;

/** STAND-IN for Google Mobile Ads' LoadAdError: a code and a message. */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
