/*
 * initialize does nothing here, while the SDK starts itself.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** STAND-IN for Google Mobile Ads' MobileAds: initialization has nothing to start. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
