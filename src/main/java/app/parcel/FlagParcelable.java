/*
 * A Parcelable holding a single enabled flag, written as tagged field 1 inside an object header
 * and read back by FlagCreator. The writer and the reader must keep that id in step.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.ParcelBase;
import app.parcel2.ParcelWriter;

public final class FlagParcelable extends ParcelBase {

  public static final Parcelable.Creator<FlagParcelable> CREATOR = new FlagCreator();

  private final boolean enabled;

  FlagParcelable(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean getEnabled() {
    return enabled;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginObjectHeader(dest);
    ParcelWriter.writeBoolean(dest, 1, getEnabled());
    ParcelWriter.finishObjectHeader(dest, start);
  }
}
