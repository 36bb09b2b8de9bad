/*
 * Base for binder-backed interfaces: stores the IBinder and descriptor passed in and returns that
 * same binder from asBinder().
 */
package auth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderInterface implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderInterface(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
