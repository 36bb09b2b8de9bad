package app.compat;

import androidx.core.content.ContextCompat;

/** AndroidX ContextCompat (getSystemService, checkSelfPermission) under the name the notify code uses. */
public final class ContextServices extends ContextCompat {
  private ContextServices() {}
}
