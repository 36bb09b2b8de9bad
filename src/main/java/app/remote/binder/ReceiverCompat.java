/*
 * Registers a broadcast receiver and returns what Context.registerReceiver returns: a matching
 * sticky Intent or null.
 */
package app.remote.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import compat.ColorResources;

public abstract class ReceiverCompat extends ColorResources {

  // Passes the exported flag only where receiver flags are supported.
  public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver,
                                              IntentFilter filter) {

    if (ReceiverFlagSupport.isFlagSupported()) {
      return context.registerReceiver(receiver, filter,
          ReceiverFlagSupport.isFlagSupported() ? Context.RECEIVER_EXPORTED : 0);
    } else {
      // Without flag support, the two-argument overload is used and no export flag is passed.
      return context.registerReceiver(receiver, filter);
    }
  }
}
