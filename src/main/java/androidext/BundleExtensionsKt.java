/*
 * Reads a Bundle boolean, giving null instead of false when the key is absent.
 */
package androidext;

import android.os.Bundle;

public abstract class BundleExtensionsKt {
  public static final Boolean getBooleanOrNull(Bundle bundle, String key) {
    return bundle.containsKey(key) ? bundle.getBoolean(key) : null;
  }
}
