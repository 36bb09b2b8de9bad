/*
 * Builds a request queue whose interceptor tries to answer some requests from another source
 * before falling back to the inherited handling. createRequestQueue wires one instance, holding
 * the given Context, into a new queue, calls a() on the queue and returns it. Every request then
 * passes through a(gj). Only requests whose a() returns 0 and whose o() URL fully matches a
 * pattern read at call time are diverted. All other requests, and any diverted request that gets a
 * null response, go to super.a.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.gk;
import com.google.android.gms.internal.ads.h20;
import com.google.android.gms.internal.ads.hj3;
import com.google.android.gms.internal.ads.ij;
import com.google.android.gms.internal.ads.lb0;
import com.google.android.gms.internal.ads.oj;
import com.google.android.gms.internal.ads.r20;
import com.google.android.gms.internal.ads.tj;
import com.google.android.gms.internal.ads.uj;

import java.io.File;
import java.util.regex.Pattern;

import w3.g_2;

public final class GmsCoreAssetInterceptor extends uj {
    /**
     * Kept for the version check and for building lb0 on each diverted request.
     */
    private final Context context;

    private GmsCoreAssetInterceptor(Context context, tj httpStack) {
        super(httpStack);
        this.context = context;
    }

    /**
     * The queue directory is built from hj3's result for the app cache directory and the name
     * admob_volley, and a() is called on the queue before it is returned.
     */
    public static ij createRequestQueue(Context context) {
        GmsCoreAssetInterceptor interceptor = new GmsCoreAssetInterceptor(context, new gk(null, null));
        File file = new File(hj3.a().a(context.getCacheDir(), "admob_volley"));
        ij requestQueue = new ij(new bk(file, 20971520), interceptor, 4);
        requestQueue.a();
        return requestQueue;
    }

    @Override
    public final cj a(gj request) throws oj {
        if (request.a() == 0) {
            String url = request.o();
            h20 patternFlag = r20.r5;
            // Matching assets are served from Google Play services instead of the network.
            if (Pattern.matches((String) s3.a0_2.c().d(patternFlag), url)) {
                Context context = this.context;
                s3.x_2.a();
                // The lb0 lookup runs only when this check on the context and 13400000 passes;
                // otherwise the request goes straight to super.a.
                if (g_2.G(context, 13400000)) {
                    cj response = new lb0(context).a(request);
                    // A null response is logged and the request falls through to super.a, so a
                    // failed lookup does not lose the request.
                    if (response != null) {
                        n1_2.k("Got gmscore asset response: ".concat(String.valueOf(request.o())));
                        return response;
                    }
                    n1_2.k("Failed to get gmscore asset response: ".concat(String.valueOf(request.o())));
                }
            }
        }
        return super.a(request);
    }
}
