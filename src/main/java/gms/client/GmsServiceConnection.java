/*
 * Links a GmsClient to its bound service for one serviceId. On connect it stores a service broker
 * under the client's broker lock and posts a binding. On disconnect it clears the broker and sends
 * code 6 with cause 1. serviceId goes out as arg1, which the handler compares with the connection
 * generation, so messages from a connection made for an older id are dropped.
 */
package gms.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {

   final GmsClient client;
   private final int serviceId;

   public GmsServiceConnection(GmsClient client, int serviceId) {
      java.util.Objects.requireNonNull(client);
      this.client = client;
      this.serviceId = serviceId;
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentName) {
      GmsClient gmsClient = client;
      synchronized (gmsClient.getServiceBrokerLock()) {
         gmsClient.setServiceBroker(null);
      }
      Handler handler = client.handler;
      handler.sendMessage(handler.obtainMessage(6, serviceId, 1));
   }

   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder binder) {
      if(binder == null) {
         // A null binder reports error 16 and stores no broker.
         client.notifyConnectionError(16);
      } else {
         GmsClient gmsClient = client;
         synchronized (gmsClient.getServiceBrokerLock()) {
            // Use the local broker when the binder lives in this process, else wrap the remote binder.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            gmsClient.setServiceBroker(localInterface != null && localInterface instanceof GmsServiceBroker
                  ? (GmsServiceBroker) localInterface : new GmsServiceBrokerProxy(binder));
         }
         // Posted after the broker lock is released, so the stored broker is already visible to
         // whatever handles the binding.
         client.postServiceBinding(0, null, serviceId);
      }
   }
}
