/*
 * Receives load results from the AdView inside one BannerAdView. On each result it logs a
 * diagnostics breadcrumb, shows or hides both the inner AdView and the banner container, makes the
 * background transparent, and has the enclosing ad slot follow the banner's visibility.
 */
package com.gardato.dstorm.ads;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.diagnostics.Diagnostics;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public final class BannerAdListener extends AdListener {

    final BannerAdView bannerView;

    BannerAdListener(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Diagnostics.INSTANCE.logBreadcrumb("ads", "AdMob ad failed to load code=" + error.getCode() + ", message=" + error.getMessage());
        // Both views go to GONE, so the placeholder minimum height no longer takes space, and
        // notifyParentVisibility then hides the bannerAdSlot parent as well.
        BannerAdView.getAdView(this.bannerView).setVisibility(View.GONE);
        this.bannerView.setVisibility(View.GONE);
        this.bannerView.setBackgroundColor(ContextCompat.getColor(this.bannerView.getContext(), android.R.color.transparent));
        BannerAdView.notifyParentVisibility(this.bannerView);
    }

    @Override
    public void onAdLoaded() {
        Diagnostics.INSTANCE.logBreadcrumb("ads", "AdMob ad loaded");
        BannerAdView.getAdView(this.bannerView).setVisibility(View.VISIBLE);
        this.bannerView.setVisibility(View.VISIBLE);
        this.bannerView.setBackgroundColor(ContextCompat.getColor(this.bannerView.getContext(), android.R.color.transparent));
        // The placeholder height reserved in BannerAdView is dropped once the ad is loaded, so the
        // banner takes the ad's own height.
        this.bannerView.setMinimumHeight(0);
        BannerAdView.notifyParentVisibility(this.bannerView);
    }


}
