/*
 * Callback that receives a decoded b70 value together with its queue id.
 */
package app.parcel;

import com.google.android.gms.internal.ads.b70;

public interface MessageListener {
  void onMessage(b70 decoded, String queueId);
}
