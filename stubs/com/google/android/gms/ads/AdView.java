// Stand-in for Google Mobile Ads (see the class comment and README).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * STAND-IN for Google Mobile Ads' banner AdView. No ad ever loads: loadAd reports "no fill" to the
 * listener on the main thread.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK keeps the size, and its loadAd needs both the size and the unit id set
     * first.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad (stand-in ads SDK)"));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
