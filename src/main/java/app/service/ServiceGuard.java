/*
 * A single stateless instance whose check asserts that the caller is on the main thread.
 */
package app.service;

import util.Threading;

/**
 * Guards the service's stop paths: stopForeground and stopSelf must run on the main thread.
 */
public final class ServiceGuard {
    public static final ServiceGuard INSTANCE = new ServiceGuard();

    private ServiceGuard() {
    }

    public final void check() {
        Threading.MAIN.assertMainThread();
    }
}
