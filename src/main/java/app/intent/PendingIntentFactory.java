/*
 * Wraps IntentFactory's history and queue intents in PendingIntents that open MainActivity, using
 * a caller-supplied id as the request code.
 */
package app.intent;

import android.app.PendingIntent;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PendingIntentFactory {
    private final Context context;

    public PendingIntentFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final PendingIntent historyPendingIntent(long id) {
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent with this request code before
        // creating a new one; FLAG_IMMUTABLE stops senders from altering its intent.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The long id is cut to int, so ids that differ only above the low 32 bits, such as 1 and
        // 4294967297, share request code 1.
        PendingIntent activity = PendingIntent.getActivity(context, (int) id, new IntentFactory(context).historyIntent(), flags);
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }

    public final PendingIntent queuePendingIntent(long id) {
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent activity = PendingIntent.getActivity(context, (int) id, new IntentFactory(context).queueIntent(), flags);
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }
}
