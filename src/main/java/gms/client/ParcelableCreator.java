package gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel2.b_2;

/**
 * Builds a ServiceResponse. Cases 1 and 2 fill the int and the ConnectionRequest list; if a case
 * never occurs, the response gets 0 or null.
 */
public final class ParcelableCreator implements Parcelable.Creator {

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int j = b_2.v(parcel);
      ArrayList list = null;
      int i = 0;
      while(parcel.dataPosition() < j) {
         int k = b_2.o(parcel);
         switch(b_2.l(k)) {
         case 1:
            i = b_2.q(parcel, k);
            break;
         case 2:
            list = b_2.j(parcel, k, ConnectionRequest.CREATOR);
            break;
         default:
            b_2.u(parcel, k);
         }
      }

      b_2.k(parcel, j);
      return new ServiceResponse(i, list);
   }

   @Override
   public final Object[] newArray(int i) {
      // Entries start as null.
      return new ServiceResponse[i];
   }
}
