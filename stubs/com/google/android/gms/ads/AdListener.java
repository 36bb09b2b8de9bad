/*
 * Only two no-op callbacks, while the SDK's listener has more.
 */
package com.google.android.gms.ads;

/** STAND-IN for Google Mobile Ads' AdListener (no ads SDK here): the two callbacks the app overrides. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
