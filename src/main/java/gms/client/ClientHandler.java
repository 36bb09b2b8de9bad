/*
 * Handles a GmsClient's messages on the given looper, turning connection events and callback
 * deliveries into client state changes and listener calls. arg1 carries the connection generation,
 * and messages from an older one are discarded. what selects the event and arg2 holds a status or
 * cause code. obj holds a CallbackProxy for codes 1, 2 and 7, or possibly a PendingIntent for code
 * 3.
 */
package gms.client;

import android.app.PendingIntent;
import android.util.Log;

import o4.b_2;

final class ClientHandler extends e5.p_2 {

   final GmsClient client;
 
   public ClientHandler(GmsClient client, android.os.Looper looper) {
      super(looper);
      java.util.Objects.requireNonNull(client);
      this.client = client;
   }

   /**
    * Releasing instead of delivering still removes the proxy from the client and drops its result,
    * so its callback never runs.
    */
   private static final void releaseCallback(android.os.Message message) {
      CallbackProxy callbackProxy = (CallbackProxy) message.obj;
      if(callbackProxy != null) {
         callbackProxy.release();
      }
   }

   private static final boolean isCallbackMessage(android.os.Message message) {
      int i = message.what;
      // Codes 1, 2 and 7 are the only ones whose obj is cast to CallbackProxy.
      return i == 2 || i == 1 || i == 7;
   }

   @Override
   public final void handleMessage(android.os.Message message) {
      GmsClient gmsClient = this.client;
      // Messages from an older connection generation only release their callbacks.
      if(gmsClient.connectionGeneration.get() != message.arg1) {
         if(isCallbackMessage(message)) {
            releaseCallback(message);
         }

      } else {
         int i = message.what;
         // While the client is not connecting, codes 1, 7 and 5 are dropped, and so is 4 when
         // shouldProcessDisconnect is false. Only their proxy is released and no listener is told.
         if((i == 1 || message.what == 7 || (i == 4 && !gmsClient.shouldProcessDisconnect()) || message.what == 5) && !gmsClient.isConnecting()) {
            releaseCallback(message);
         } else {
            int what = message.what;
            b_2 connectionResult;
            if(what == 4) {
               // For code 4, arg2 is stored as the last result. When a resolution is required and
               // no unresolvable error is recorded, the client moves to state 3 and no listener is
               // told.
               gmsClient.setLastConnectionResult(new b_2(message.arg2));
               if(gmsClient.isResolutionRequired() && !gmsClient.hasUnresolvableError()) {
                  gmsClient.setState(3, null);
                  return;
               }

               b_2 failure;
               if(gmsClient.getLastConnectionResult() != null) {
                  failure = gmsClient.getLastConnectionResult();
               } else {
                  // With no stored result, the failure is reported as a b_2 built from code 8.
                  failure = new b_2(8);
               }

               gmsClient.connectionFailedListener.onConnectionFailed(failure);
               gmsClient.notifyConnectionFailed(failure);
               return;
            }

            // Code 5 reports the stored result, or code 8, without reading arg2.
            if(what == 5) {
               b_2 failure;
               if(gmsClient.getLastConnectionResult() != null) {
                  failure = gmsClient.getLastConnectionResult();
               } else {
                  failure = new b_2(8);
               }

               gmsClient.connectionFailedListener.onConnectionFailed(failure);
               gmsClient.notifyConnectionFailed(failure);
               return;
            }

            // Code 3 reports arg2 together with the PendingIntent in obj, or with null when obj
            // holds anything else.
            if(what == 3) {
               Object obj = message.obj;
               PendingIntent pendingIntent;
               if(obj instanceof PendingIntent) {
                  pendingIntent = (PendingIntent)obj;
               } else {
                  pendingIntent = null;
               }

               connectionResult = new b_2(message.arg2, pendingIntent);
               gmsClient.connectionFailedListener.onConnectionFailed(connectionResult);
               gmsClient.notifyConnectionFailed(connectionResult);
               return;
            }

            // Code 6 is a suspension with cause arg2. State 5 is set first, then the account
            // accessor (if any) and onSuspended are told, and setStateAndNotify finishes the
            // change.
            if(what == 6) {
               gmsClient.setState(5, null);
               if(gmsClient.getAccountAccessor() != null) {
                  int cause = message.arg2;
                  gmsClient.getAccountAccessor().onAccountAccessorError(cause);
               }

               gmsClient.onSuspended(message.arg2);
               gmsClient.setStateAndNotify(5, 1, null);
               return;
            }

            if(what == 2 && !gmsClient.isConnecting()) {
               releaseCallback(message);
               return;
            }

            // Codes 1 and 7 reach here only while connecting, because the earlier check released
            // them otherwise; code 2 reaches here only past the check just above.
            if(isCallbackMessage(message)) {
               ((CallbackProxy)message.obj).deliver();
               return;
            }

            // Any other code is logged with a fresh exception for its stack trace and is otherwise
            // ignored.
            int unknownWhat = message.what;
            int length = String.valueOf(unknownWhat).length();
            StringBuilder builder = new StringBuilder(length + 34);
            builder.append("Don\'t know how to handle message: ");
            builder.append(unknownWhat);
            Log.wtf("GmsClient", builder.toString(), new Exception());
            return;
         }
      }
   }
}
