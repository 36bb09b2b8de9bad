/*
 * A Parcelable that carries a granted flag, a RemoteService and a token binder. The service is
 * held as the interface that RemoteServiceStub.asInterface returns, and asBinder turns it back
 * into a raw binder when it is written. BinderCreator performs the matching read.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.binder.RemoteService;
import app.binder.RemoteServiceStub;
import app.parcel2.ParcelBase;
import app.parcel2.ParcelWriter;

public final class BinderParcelable extends ParcelBase {

  public static final Parcelable.Creator<BinderParcelable> CREATOR = new BinderCreator();

  private final boolean granted;

  private final RemoteService service;

  private final IBinder token;

  BinderParcelable(boolean granted, IBinder service, IBinder token) {
    this.granted = granted;
    this.service = (service != null) ? RemoteServiceStub.asInterface(service) : null;
    this.token = token;
  }

  public final boolean getGranted() {
    return granted;
  }

  public final RemoteService getService() {
    return service;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObjectHeader(dest);
    ParcelWriter.writeBoolean(dest, 1, granted);
    // Field ids 1 to 3 must stay in step with the switch in BinderCreator. A null service is
    // written as a null binder and read back as null.
    ParcelWriter.writeBinder(dest, 2, service == null ? null : service.asBinder(), false);
    ParcelWriter.writeBinder(dest, 3, token, false);
    ParcelWriter.finishObjectHeader(dest, start);
  }
}
