/*
 * Carries one result object to a subclass's onDeliver, then removes itself from its client's
 * callback proxy collection. deliver reads the result under the proxy's own lock, calls onDeliver
 * outside that lock, marks the proxy delivered and releases it. A second deliver logs a warning,
 * and because release cleared the result, onDeliver is not called again.
 */
package gms.client;

import android.util.Log;

public abstract class CallbackProxy {

   final GmsClient client;
   private Object result;
   private boolean delivered;

   public CallbackProxy(GmsClient client, Object obj) {
      java.util.Objects.requireNonNull(client);
      this.client = client;
      result = obj;
      delivered = false;
   }

   public final void deliver() {
      Object pending;
      synchronized(this) {
         pending = result;
         if(delivered) {
            String s = this.toString();
            Log.w("GmsClient", new StringBuilder(s.length() + 47).append("Callback proxy ").append(s)
                  .append(" being reused. This is not safe.").toString());
         }
      }

      if(pending != null) {
         onDeliver(pending);
      }

      synchronized(this) {
         delivered = true;
      }
      release();
   }

   public final void release() {
      clear();
      GmsClient gmsClient = client;
      // The lock is the client's proxy collection itself, so any other code that changes it must
      // hold the same lock.
      synchronized (gmsClient.getCallbackProxies()){
         gmsClient.getCallbackProxies().remove(this);
      }
   }

   public final void clear() {
      synchronized(this) {
         result = null;
      }
   }

   protected abstract void onDeliver(Object obj);
}
