/*
 * Checks Play services availability off the main thread. doInBackground turns either exception
 * from PlayServices.ensureAvailable into an integer code, with 0 for success. onPostExecute then
 * calls the listener's success method, or passes the code and an error intent built for it to the
 * failure method.
 */
package app.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import o4.g_2;
import o4.h_2;

final class PlayServicesCheckTask extends AsyncTask<Void, Void, Integer> {
    final Context context;
    final PlayServices.Callback listener;

    PlayServicesCheckTask(Context context, PlayServices.Callback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void[] objects) {
        try {
            PlayServices.ensureAvailable(context);
        } catch (h_2 e) {
            return e.a();
        } catch (g_2 e) {
            return e.l;
        }
        // 0 signals success
        return 0;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (errorCode == 0) {
            listener.onSuccess();
        } else {
            Intent errorIntent = PlayServices.ErrorIntents.create(context, errorCode, "pi");
            listener.onFailure(errorCode, errorIntent);
        }
    }
}
