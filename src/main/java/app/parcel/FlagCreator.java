/*
 * Reads a FlagParcelable from a Parcel, where field id 1 is the enabled flag, matching
 * FlagParcelable.writeToParcel. Any other field id is skipped, and a missing field leaves enabled
 * false.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelReader;

public final class FlagCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int headerEnd = ParcelReader.readObjectHeader(parcel);
    boolean enabled = false;
    while (parcel.dataPosition() < headerEnd) {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          enabled = ParcelReader.readBoolean(parcel, header);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Called with the end position from readObjectHeader once the loop has consumed every field up
    // to it.
    ParcelReader.finishObjectHeader(parcel, headerEnd);
    return new FlagParcelable(enabled);
  }

  @Override
  public final Object[] newArray(int size) {
    return new FlagParcelable[size];
  }
}
