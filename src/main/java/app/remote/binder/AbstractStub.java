package app.remote.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractStub extends Binder implements IInterface {
  protected AbstractStub(String descriptor) {
    // Registers this object for the descriptor, so queryLocalInterface returns it and callers in
    // the same process skip parceling.
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected abstract boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags);

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION are system transactions, which Binder handles first.
    // Lower codes must carry the descriptor token, or enforceInterface throws SecurityException.
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransact(code, data, reply, flags);
  }
}
