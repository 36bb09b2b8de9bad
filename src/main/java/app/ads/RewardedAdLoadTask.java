/*
 * Runnable that performs one ad load: run builds an nm0 from the stored context and ad unit id and
 * calls its d with the request's a() result and the callback. An IllegalStateException is reported
 * through rj0 under the tag "RewardedAd.load".
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.nm0;
import com.google.android.gms.internal.ads.rj0;

import k3.g_2;

final class RewardedAdLoadTask implements Runnable {

    private final Context context;
    private final String adUnitId;
    private final g_2 request;
    private final RewardedAdLoadCallback callback;

    RewardedAdLoadTask(Context context, String adUnitId, g_2 request, RewardedAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            nm0 tmp = new nm0(context, adUnitId);
            tmp.d(request.a(), callback);
        } catch (IllegalStateException ex) {
            // The exception is swallowed after reporting, so run returns normally and the calling
            // thread sees no exception.
            rj0.c(context).a(ex, "RewardedAd.load");
        }
    }
}
