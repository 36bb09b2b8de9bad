package app.remote.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractProxy implements IInterface {
  private final IBinder binder;

  private final String descriptor;

  protected AbstractProxy(IBinder iBinder, String str) {
    this.binder = iBinder;
    this.descriptor = str;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  /**
   * The interface token must come first. The receiving AbstractStub checks it with
   * enforceInterface before reading any arguments.
   */
  protected final Parcel obtainParcelWithToken() {
    Parcel parcelObtain = Parcel.obtain();
    parcelObtain.writeInterfaceToken(this.descriptor);
    return parcelObtain;
  }

  /**
   * Both parcels are recycled even on failure, so callers must not touch the request parcel
   * afterwards. readException rethrows an exception reported by the remote side.
   */
  protected final void transactAndReadException(int i, Parcel parcel) throws RemoteException {
    Parcel parcelObtain = Parcel.obtain();
    try {
      this.binder.transact(i, parcel, parcelObtain, 0);
      parcelObtain.readException();
    } finally {
      parcel.recycle();
      parcelObtain.recycle();
    }
  }

  protected final void transactOneway(int i, Parcel parcel) {
    try {
      try {
        // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call does not wait for the
        // remote side.
        this.binder.transact(i, parcel, (Parcel) null, 1);
      } finally {
        parcel.recycle();
      }
    } catch (Throwable thrown) {
      // A RemoteException from transact leaves this method undeclared.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
