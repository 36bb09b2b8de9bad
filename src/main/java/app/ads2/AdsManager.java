/*
 * Singleton whose flag lets initialize call MobileAds.initialize at most once per process; the
 * flag is set before the call, and the application context is passed so no activity is kept.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the Mobile Ads SDK once per process, before the first banner is set up.
 */
public final class AdsManager {
    public static final AdsManager INSTANCE = new AdsManager();

    private boolean initialized;

    private AdsManager() {
    }

    public final void initialize(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        MobileAds.initialize(context.getApplicationContext());
    }
}
