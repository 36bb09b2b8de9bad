/*
 * Shows or hides a BannerAdView based on how its AdMob load turns out. A failed load logs the
 * error code and hides both the inner AdView and the banner. A successful load logs and shows
 * both.
 */
package com.gardato.downloadmanager.advertising;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import shared.mobile.core.util.logging.Logger;

public final class AdLoadListener extends AdListener {

    final BannerAdView bannerAdView;

    AdLoadListener(BannerAdView bannerAdView) {
        this.bannerAdView = bannerAdView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log(Logger.INSTANCE, "Ads: failed to load AdMob (errorCode = " + errorCode + ")", null, 2, null);
        // The inner AdView and the banner change together. Their visibility stays in step, and a
        // GONE banner takes no layout space when no ad is shown.
        BannerAdView.getAdView(bannerAdView).setVisibility(View.GONE);
        bannerAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        Logger.log(Logger.INSTANCE, "Ads: loaded AdMob ad.", null, 2, null);
        BannerAdView.getAdView(bannerAdView).setVisibility(View.VISIBLE);
        bannerAdView.setVisibility(View.VISIBLE);
    }
}
