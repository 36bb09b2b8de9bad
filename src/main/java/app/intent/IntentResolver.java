/*
 * Reports whether any installed activity can handle an intent, so callers can check before
 * starting it.
 */
package app.intent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class IntentResolver {
    public static final boolean canResolve(PackageManager packageManager, Intent intent) {
        Intrinsics.checkNotNullParameter(packageManager, "<this>");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        Collection<ResolveInfo> collection =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intrinsics.checkNotNullExpressionValue(collection, "queryIntentActivities(...)");
        return !collection.isEmpty();
    }
}
