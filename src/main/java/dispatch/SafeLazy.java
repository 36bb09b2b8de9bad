/*
 * Computes a value from a provider on the first get and returns that same value afterwards.
 */
package dispatch;

import inject.Provider;

public class SafeLazy<T> implements Provider<T> {
  /**
   * A sentinel rather than null marks "not computed", so a provider that returns null is still
   * called only once.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> provider;
  private volatile Object value = UNINITIALIZED;

  public SafeLazy(Provider<T> provider) {
    this.provider = provider;
  }

  // Double-checked locking; the provider is released once the value has been computed.
  @Override
  public T get() {
    Object result = value;

    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          // If provider.get throws, value stays uninitialized and the provider is kept, so the
          // next get retries.
          value = result = provider.get();
          provider = null;
        }
      }
    }

    return (T) result;
  }
}
