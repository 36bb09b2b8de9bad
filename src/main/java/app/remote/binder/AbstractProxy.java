/*
 * Client-side base for calling a remote binder interface. A subclass gets a parcel from
 * obtainParcelWithToken, writes its arguments, and sends it with transactAndReadException or
 * transactOneway. Both send methods recycle the parcel, so it must not be used afterwards.
 */
package app.remote.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractProxy implements IInterface {
  private final IBinder binder;

  private final String descriptor;

  protected AbstractProxy(IBinder remote, String descriptor) {
    this.binder = remote;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  protected final Parcel obtainParcelWithToken() {
    Parcel data = Parcel.obtain();
    // The token lets the receiving stub check the interface with enforceInterface before it reads
    // any arguments.
    data.writeInterfaceToken(this.descriptor);
    return data;
  }

  protected final void transactAndReadException(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.binder.transact(code, data, reply, 0);
      // readException rethrows any exception the remote side wrote into the reply, so remote
      // failures surface to the caller here.
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  protected final void transactOneway(int code, Parcel data) {
    try {
      try {
        // With FLAG_ONEWAY no reply parcel is passed and the call does not wait for the remote
        // side.
        this.binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
      } finally {
        data.recycle();
      }
    } catch (Throwable thrown) {
      // transact can throw RemoteException; it is rethrown unchanged even though this method
      // declares no checked exception.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
