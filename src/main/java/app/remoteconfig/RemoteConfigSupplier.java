/*
 * get() calls c_2.a() and always returns null.
 */
package app.remoteconfig;

public final class RemoteConfigSupplier implements x6.b_2 {
  @Override
  public final Object get() {
    com.google.firebase.remoteconfig.c_2.a();
    return null;
  }
}
