/*
 * The Builder has no options; UMP's builder takes under-age and debug settings.
 */
package com.google.android.ump;

/** STAND-IN for Google UMP's ConsentRequestParameters: default parameters from its Builder. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
