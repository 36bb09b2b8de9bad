/*
 * Builds the Intents the app starts or hands to PendingIntentFactory. Two reopen MainActivity with
 * a navigationAction extra naming a navigation action (history or queue), one views an app-market
 * listing, and one drafts a feedback e-mail. Each call returns a new Intent.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hwkrbbt.downloadall.R;
import com.gardato.dstorm.modules.main.MainActivity;

import app.config.AppConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntentFactory {
    public static final Companion companion = new Companion(null);

    private final Context context;

    public IntentFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Intent historyIntent() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("navigationAction", R.id.action_global_history);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        return intent;
    }

    public final Intent marketIntent() {
        Intent intent = new Intent("android.intent.action.VIEW");
        // A device without a store app may have nothing that handles a market: URI;
        // IntentResolver.canResolve can check this before the intent is started.
        intent.setData(Uri.parse("market://details?id=com.example.downloadall"));
        return intent;
    }

    public final Intent queueIntent() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("navigationAction", R.id.action_global_queue);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        return intent;
    }

    public final Intent feedbackIntent() {
        // SENDTO with a mailto: URI limits handlers to e-mail apps; the address goes into both the
        // URI and EXTRA_EMAIL.
        Intent intent = new Intent("android.intent.action.SENDTO");
        AppConfig appConfig = AppConfig.INSTANCE;
        intent.setData(Uri.parse("mailto:" + appConfig.getFeedbackEmail()));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{appConfig.getFeedbackEmail()});
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.feedback_subject));
        // The four line breaks leave room for the user's text above the separator and the device
        // summary.
        intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n---\n" + AppInfo.getDeviceInfo());
        return intent;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
