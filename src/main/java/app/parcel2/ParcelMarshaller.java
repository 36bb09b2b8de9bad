/*
 * Writes a ParcelableData into a pooled Parcel with flags 0, then returns the parcel's raw bytes
 * after recycling it.
 */
package app.parcel2;

import android.os.Parcel;

public abstract class ParcelMarshaller {
    public static byte[] marshall(ParcelableData parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] marshalledData = parcel.marshall();
        parcel.recycle();
        return marshalledData;
    }
}
