/*
 * Makes a Single run its subscription, and so its upstream work, on the io scheduler.
 */
package app.rx;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class RxSchedulersKt {
    public static final Single subscribeOnIo(Single single) {
        return single.subscribeOn(Schedulers.io());
    }
}
