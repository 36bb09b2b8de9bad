package app.intent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collection;

import oa.s_2;

public abstract class IntentResolver {
    public static final boolean canResolve(PackageManager packageManager, Intent intent) {
        s_2.e(packageManager, "<this>");
        s_2.e(intent, "intent");
        // MATCH_DEFAULT_ONLY counts only activities accepting CATEGORY_DEFAULT, as startActivity
        // needs for implicit intents; an empty list gives false.
        Collection<ResolveInfo> collection =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        s_2.d(collection, "queryIntentActivities(...)");
        return !collection.isEmpty();
    }
}
