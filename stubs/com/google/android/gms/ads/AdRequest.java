/*
 * The Builder makes a request with no options, unlike the SDK's builder.
 */
package com.google.android.gms.ads;

/** STAND-IN for Google Mobile Ads' AdRequest: an empty request built by its Builder. */
public final class AdRequest {
    /** Error code the stand-in reports for every load: no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
