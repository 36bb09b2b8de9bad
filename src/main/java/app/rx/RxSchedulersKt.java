package app.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class RxSchedulersKt {
    public static final Single subscribeOnIo(Single single) {
        return single.subscribeOn(Schedulers.io());
    }

    public static final Single observeOnMain(Single single) {
        return single.observeOn(AndroidSchedulers.mainThread());
    }
}
