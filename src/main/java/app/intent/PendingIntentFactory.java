package app.intent;

import android.app.PendingIntent;
import android.content.Context;

import oa.s_2;

public final class PendingIntentFactory {
    private final Context context;

    public PendingIntentFactory(Context context) {
        s_2.e(context, "context");
        this.context = context;
    }

    public final PendingIntent historyPendingIntent(long id) {
        // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
        int flags = 335544320;
        // The id is cast to int as the request code, so ids 1 and 4294967297 collide, and with
        // CANCEL_CURRENT the newer one cancels the older.
        PendingIntent activity = PendingIntent.getActivity(context, (int) id, new IntentFactory(context).historyIntent(), flags);
        s_2.d(activity, "getActivity(...)");
        return activity;
    }

    public final PendingIntent queuePendingIntent(long id) {
        // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
        int flags = 335544320;
        // Same request-code rule as historyPendingIntent.
        PendingIntent activity = PendingIntent.getActivity(context, (int) id, new IntentFactory(context).queueIntent(), flags);
        s_2.d(activity, "getActivity(...)");
        return activity;
    }
}
