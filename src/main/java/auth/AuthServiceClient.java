/*
 * Sets up a client for an auth service on top of g_2: it supplies the interface descriptor and
 * start action strings and a Bundle of extras. It also turns the connected IBinder into an
 * AuthService, reusing a same-process instance when the binder returns one.
 */
package auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import q4.k_2;

import gms.client.g_2;

public final class AuthServiceClient extends g_2 {
    /**
     * Created empty once per client; A() returns this same instance each time, so changes made
     * through it persist.
     */
    private final Bundle extras = new Bundle();

    public AuthServiceClient(
            Context context,
            Looper looper,
            r4.d_2 clientSettings,
            j4.c_2 options,
            q4.d_2 connectionCallbacks,
            k_2 connectionFailedListener
    ) {
        super(context, looper, 16, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected final Bundle A() {
        return extras;
    }

    @Override
    protected final String E() {
        // s() looks up the local interface with this same string, so the two must change together.
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean S() {
        return true;
    }

    @Override
    public final int l() {
        return 12451000;
    }

    @Override
    public final boolean o() {
        r4.d_2 clientSettings = j0();
        // TextUtils.isEmpty treats null as empty, so a missing b() value returns false before e()
        // is consulted.
        if (TextUtils.isEmpty(clientSettings.b())) return false;
        return !clientSettings.e(j4.b_2.a).isEmpty();
    }

    @Override
    protected final IInterface s(IBinder binder) {
        if (binder == null) return null;
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        // Use the local implementation when the binder lives in this process
        return (iface instanceof AuthService)
                ? (AuthService)iface
                : new AuthService(binder);
    }
}
