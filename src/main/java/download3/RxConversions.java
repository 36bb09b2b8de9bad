package download3;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

/**
 * Brings a repository read back to the main thread, where the download service starts workers.
 */
public abstract class RxConversions {
    public static final Single observeOnMain(Single single) {
        return single.observeOn(AndroidSchedulers.mainThread());
    }
}
