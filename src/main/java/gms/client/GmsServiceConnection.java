package gms.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Connects a GmsClient to the broker service. serviceId is sent as arg1 so ClientHandler can drop
 * messages from a stale connection.
 */
public final class GmsServiceConnection implements ServiceConnection {

   final gms.client.GmsClient client;
   private final int serviceId;

   public GmsServiceConnection(gms.client.GmsClient client, int i) {
      java.util.Objects.requireNonNull(client);
      this.client = client;
      serviceId = i;
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentName) {
      gms.client.GmsClient gmsClient = client;
      // The broker is cleared under the same lock used when it is set in onServiceConnected.
      synchronized (gmsClient.getServiceBrokerLock()) {
         gmsClient.setServiceBroker(null);
      }
      gms.client.GmsClient owner = client;
      int id = serviceId;
      Handler handler = owner.handler;
      // Posts code 6 with cause 1. ClientHandler then moves the client to state 5 on its looper.
      handler.sendMessage(handler.obtainMessage(6, id, 1));
   }

   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder binder) {
      if(binder == null) {
         // A null binder is reported as error 16 and no broker is set.
         client.notifyConnectionError(16);
      } else {
         gms.client.GmsClient gmsClient = client;
         synchronized (gmsClient.getServiceBrokerLock()) {
            // Use the local broker when the binder lives in this process, else wrap the remote binder.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            gmsClient.setServiceBroker(localInterface != null && localInterface instanceof GmsServiceBroker
                  ? (GmsServiceBroker) localInterface : new GmsServiceBrokerProxy(binder));
         }
         // Posted after the broker lock is released, so the handler never runs under it.
         client.postServiceBinding(0, null, serviceId);
      }
   }
}
