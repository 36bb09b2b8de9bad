/*
 * Holds providers and resolves them all on the first get, into a concurrent set. Providers added
 * later are resolved at once and join that set. get returns an unmodifiable view of the live set,
 * so items added afterwards also appear in views already handed out. Equal items collapse to one.
 */
package dispatch;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import inject.Provider;

class LazySet<T> implements Provider<Set<T>> {
  private volatile Set<T> resolved = null;
  private volatile Set<Provider<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

  LazySet(Collection<Provider<T>> providers) {
    pending.addAll(providers);
  }

  static <T> LazySet<T> of(Collection<Provider<T>> providers) {
    return new LazySet<>((Set<Provider<T>>) providers);
  }

  /** Must be called under a synchronized(this). */
  private synchronized void flushPending() {
    for (Provider<T> dep : pending) {
      resolved.add(dep.get());
    }
    pending = null;
  }

  /**
   * This shares the lock with the first resolution, so a provider added during it lands in either
   * pending or resolved, never neither.
   */
  synchronized void add(Provider<T> newDep) {
    if (resolved == null) {
      pending.add(newDep);
    } else {
      resolved.add(newDep.get());
    }
  }

  /** Returns an unmodifiable set of the provided items. */
  @Override
  public Set<T> get() {
    if (resolved == null) {
      synchronized (this) {
        if (resolved == null) {
          resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
          flushPending();
        }
      }
    }

    return Collections.unmodifiableSet(resolved);
  }
}
