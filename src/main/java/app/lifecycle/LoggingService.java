/*
 * Base service that logs its creation and destruction, each line tagged with a hex identity id and
 * the runtime class name.
 */
package app.lifecycle;

import android.app.Service;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.CharsKt;

import logging.Logger;

public abstract class LoggingService extends Service {
    private final Lazy simpleName = LazyKt.lazy(() -> getClass().getSimpleName());
    /**
     * Identity hash in base 16, so a hash of 255 logs as "ff"; it separates one service instance
     * from a later restart in the log.
     */
    private final Lazy instanceId = LazyKt.lazy(() -> Integer.toString(System.identityHashCode(this), CharsKt.checkRadix(16)));

    private String getInstanceId() {
        return (String) this.instanceId.getValue();
    }

    private String getClassName() {
        return (String) this.simpleName.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onCreate)", null, 2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log$default(Logger.INSTANCE, "[" + getInstanceId() + "] " + getClassName() + " (onDestroy)", null, 2, null);
    }
}
