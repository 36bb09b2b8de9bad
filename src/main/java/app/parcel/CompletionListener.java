/*
 * Single-method callback that receives one decoded b70 value on completion.
 */
package app.parcel;

import com.google.android.gms.internal.ads.b70;

public interface CompletionListener {
  void onComplete(b70 decoded);
}
