/*
 * Returns the Kotlin runtime version string, or null when the Kotlin classes cannot be loaded.
 */
package app.libversion;

import kotlin.KotlinVersion;

public abstract class VersionProvider {
  public static String getVersion() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
