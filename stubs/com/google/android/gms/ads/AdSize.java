/*
 * Heights come from a fixed formula that ignores the context: width 400 gives 400*15/100 = 60 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** STAND-IN for Google Mobile Ads' AdSize: the height in dp of an adaptive banner for a width. */
public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Anchored adaptive banners are about 15% of the width, between 50 and 90 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width * 15 / 100)));
    }

    /** Inline adaptive banners may be taller; the stand-in uses the same bounded height. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    public int getHeight() {
        return height;
    }
}
