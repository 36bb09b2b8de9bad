/*
 * Returns a new Component on each b() or create() call; getInstance returns
 * SingletonHolder.INSTANCE.
 */
package app.download.factory;

import com.google.android.gms.internal.ads.re5;

public final class ProviderFactory implements re5 {
  @Override
  public Component b() {
    return create();
  }

  public static ProviderFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static Component create() {
    return new Component();
  }
}
