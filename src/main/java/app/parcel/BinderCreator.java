/*
 * Reads a BinderParcelable back from a Parcel using the field-tagged layout that
 * BinderParcelable.writeToParcel writes: id 1 is the granted flag, id 2 the service binder and id
 * 3 the token binder.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class BinderCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int headerEnd = ParcelReader.readObjectHeader(parcel);
    boolean granted = false;
    IBinder service = null;
    IBinder token = null;
    // Reads tagged fields until the end position taken from the object header. Unknown ids are
    // skipped, and fields that are absent keep their defaults of false or null.
    while (parcel.dataPosition() < headerEnd) {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          granted = ParcelReader.readBoolean(parcel, header);
          break;
        case 2:
          service = ParcelReader.readBinder(parcel, header);
          break;
        case 3:
          token = ParcelReader.readBinder(parcel, header);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, header);
      }
    }
    ParcelReader.finishObjectHeader(parcel, headerEnd);
    return new BinderParcelable(granted, service, token);
  }

  @Override
  public final Object[] newArray(int size) {
    return new BinderParcelable[size];
  }
}
