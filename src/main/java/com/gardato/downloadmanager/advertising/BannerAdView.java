/*
 * Wraps an AdMob AdView in a FrameLayout. Each constructor creates the AdView and runs init, which
 * adds it hidden with the shared listener attached; that listener reveals it once an ad loads.
 * loadAd builds a request whose extras and ad unit ID depend on consent. pause, resume and destroy
 * act on whichever AdView is current.
 */
package com.gardato.downloadmanager.advertising;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdView extends FrameLayout {

    private AdView adView;
    /**
     * One listener instance serves every AdView this banner creates, including replacements made
     * by loadAd.
     */
    private final AdListener adListener = new AdLoadListener(this);

    public BannerAdView(Context context) {
        super(context);
        adView = new AdView(getContext());
        init(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = new AdView(getContext());
        init(context);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adView = new AdView(getContext());
        init(context);
    }

    /**
     * AdLoadListener reaches the private adView through this accessor. It returns the current
     * AdView, so it follows replacements made in loadAd.
     */
    public static final AdView getAdView(BannerAdView view) {
        return view.adView;
    }

    private final void init(Context context) {
        AdsInitializer.INSTANCE.initialize(context);
        adView.setAdSize(AdSize.m);
        adView.setAdListener(adListener);
        adView.setVisibility(View.GONE);
        addView(adView);
    }

    private final AdRequest buildAdRequest(boolean isConsented) {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // The same three test devices are added to every request, whatever the consent.
        requestBuilder.addTestDevice("792AB62213890EDFE67CE14DE433DB37");
        requestBuilder.addTestDevice("DE6B5522C927561F3342A969C0452969");
        requestBuilder.addTestDevice("D3F84AB7265C1D825B995625A783056B");

        // Without consent only non-personalized ads are requested
        if (!isConsented) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return requestBuilder.build();
    }

    public final void destroy() {
        // The listener is cleared first, so the AdView being destroyed no longer calls back into
        // this banner.
        adView.setAdListener(null);
        adView.destroy();
    }

    /**
     * Consent decides both the request extras and the ad unit ID, so a change in consent needs a
     * fresh call here. An AdView takes its ad unit ID only once, so a later call swaps in a new one.
     */
    public final void loadAd(boolean isConsented) {
        AdRequest adRequest = buildAdRequest(isConsented);
        String adUnitId = isConsented ? "YOUR_PERSONALIZED_AD_UNIT_ID" : "YOUR_NON_PERSONALIZED_AD_UNIT_ID";
        // A non-null unit ID means an earlier call already set one on this AdView. The old view is
        // destroyed and removed, and a fresh one is wired by init before the new ID is set.
        if (adView.getAdUnitId() != null) {
            destroy();
            removeView(adView);
            adView = new AdView(getContext());
            init(getContext());
        }
        adView.setAdUnitId(adUnitId);
        adView.loadAd(adRequest);
    }

    public final void pause() {
        adView.pause();
    }

    public final void resume() {
        adView.resume();
    }
}
