package app.remote.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractStub extends Binder implements IInterface {
  protected AbstractStub(String str) {
    // Registers this object for the descriptor, so queryLocalInterface returns it and callers in
    // the same process skip parceling.
    attachInterface(this, str);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected abstract boolean dispatchTransact(int i, Parcel parcel, Parcel parcel2, int i2);

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Codes above 16777215 (LAST_CALL_TRANSACTION) are system transactions, which Binder handles
    // first. Lower codes must carry the descriptor token, or enforceInterface throws
    // SecurityException.
    if (i > 16777215) {
      if (super.onTransact(i, parcel, parcel2, i2)) {
        return true;
      }
    } else {
      parcel.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransact(i, parcel, parcel2, i2);
  }
}
