/*
 * Reads a ServiceResponse from a Parcel holding a header-delimited object of id-tagged fields:
 * field 1 is an int and field 2 a typed list of ConnectionRequest. Unknown fields are skipped, and
 * absent fields leave 0 and a null list.
 */
package gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel2.ParcelReader;

public final class ParcelableCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int headerEnd = ParcelReader.readObjectHeader(parcel);
      ArrayList list = null;
      int i = 0;
      // The loop runs until headerEnd, so a field repeated later in the parcel overwrites the
      // earlier value.
      while(parcel.dataPosition() < headerEnd) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            i = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            list = ParcelReader.createTypedList(parcel, header, ConnectionRequest.CREATOR);
            break;
         default:
            ParcelReader.skipUnknownField(parcel, header);
         }
      }

      ParcelReader.finishObjectHeader(parcel, headerEnd);
      return new ServiceResponse(i, list);
   }

   @Override
   public final Object[] newArray(int i) {
      return new ServiceResponse[i];
   }
}
