/*
 * FrameLayout that hosts one banner ad. The constructor initializes AdsManager and adds a hidden
 * AdView sized as an adaptive banner for the screen width, and it reserves a placeholder minimum
 * height. loadAd starts a request, and BannerAdListener shows or hides the view when the result
 * comes back. recreateAdView swaps in a fresh AdView built for the current dark-mode setting, and
 * isDarkModeUnchanged lets callers see whether that setting has changed. pause, resume and destroy
 * act on whichever AdView is current.
 */
package com.gardato.dstorm.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hwkrbbt.downloadall.R;

import app.config.AppConfig;

import androidext.ContextDimensionsKt;

import app.ads2.AdsManager;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdView extends FrameLayout {

    /**
     * Not final because recreateAdView replaces it; the listener reads it through getAdView, so it
     * always acts on the current instance.
     */
    private AdView adView;
    private final AdListener adListener;
    /**
     * Set by loadAd and cleared by destroy and recreateAdView, so isLoadRequested reports whether
     * the current AdView has been asked to load.
     */
    private boolean loadRequested;
    /**
     * Dark-mode setting captured when the current AdView was built; isDarkModeUnchanged compares
     * it against the live setting.
     */
    private boolean darkMode;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adView = new AdView(this.getContext());
        this.adListener = new BannerAdListener(this);
        this.darkMode = AppConfig.INSTANCE.isDarkMode();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // setupAd must run after adListener is assigned, because it attaches the listener to the
        // AdView.
        this.setupAd(context);
    }

    // Accessors used by BannerAdListener.
    public static AdView getAdView(BannerAdView view) {
        return view.adView;
    }

    public static void notifyParentVisibility(BannerAdView view) {
        view.syncParentVisibility();
    }

    private AdSize buildAdSize() {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int screenWidth = ContextDimensionsKt.getScreenWidthDp(context);
        // Dark mode picks an inline adaptive size and light mode an anchored adaptive size; both
        // use the current orientation and the screen width in dp.
        if (AppConfig.INSTANCE.isDarkMode()) {
            AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this.getContext(), screenWidth);
            Intrinsics.checkNotNull(adSize);
            return adSize;
        } else {
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getContext(), screenWidth);
            Intrinsics.checkNotNull(adSize);
            return adSize;
        }
    }

    private  void setupAd(Context context) {
        AdsManager.INSTANCE.initialize(context);
        this.adView.setAdSize(this.buildAdSize());
        this.adView.setAdListener(this.adListener);
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The AdView stays hidden until the listener reports a successful load.
        this.adView.setVisibility(View.GONE);
        this.addView(this.adView);
        this.setMinimumHeight(this.getBannerPlaceholderHeight());
    }

    private int getBannerPlaceholderHeight() {
        AdSize adSize = this.buildAdSize();
        int height = adSize.getHeight();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // The ad height plus 16 dp is passed to dpToPx with the display density; for example, a 50
        // dp banner reserves 66 dp.
        return ContextDimensionsKt.dpToPx(height + 16, metrics.density);
    }

    private void syncParentVisibility() {
        ViewParent parent = this.getParent();
        View parentView;
        if (parent instanceof View) {
            parentView = (View) parent;
        } else {
            parentView = null;
        }
        // Only a parent whose id is bannerAdSlot is changed; any other parent keeps its own
        // visibility.
        if (parentView != null && parentView.getId() == R.id.bannerAdSlot) {
            parentView.setVisibility(this.getVisibility());
        }
    }

    public void hide() {
        // Rebuilding the AdView also clears loadRequested, so a later loadAd starts from a fresh
        // view.
        this.recreateAdView();
        this.setVisibility(View.GONE);
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), android.R.color.transparent));
        this.syncParentVisibility();
    }

    public void destroy() {
        this.adView.destroy();
        this.loadRequested = false;
    }

    public final boolean isLoadRequested() {
        return this.loadRequested;
    }

    public final boolean isDarkModeUnchanged() {
        return this.darkMode == AppConfig.INSTANCE.isDarkMode();
    }

    public void loadAd() {
        this.loadRequested = true;
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    public void pause() {
        this.adView.pause();
    }

    public void recreateAdView() {
        this.darkMode = AppConfig.INSTANCE.isDarkMode();
        this.loadRequested = false;
        // The old view is paused, detached and destroyed before its replacement is built with the
        // same listener and unit id as in setupAd.
        this.adView.pause();
        this.removeView(this.adView);
        this.adView.destroy();
        AdView newAdView = new AdView(this.getContext());
        newAdView.setAdSize(this.buildAdSize());
        newAdView.setAdListener(this.adListener);
        newAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        newAdView.setVisibility(View.GONE);
        this.adView = newAdView;
        this.addView(newAdView);
        // The minimum height is computed again because buildAdSize may now return a different size
        // for the new dark-mode setting.
        this.setMinimumHeight(this.getBannerPlaceholderHeight());
    }

    public void resume() {
        this.adView.resume();
    }


}
