/*
 * Small wrappers that move delivery of Observable, Completable and Single results onto the Android
 * main thread with observeOn, plus one that hides an Observable. Each returns a new stream and
 * leaves the argument unchanged, and nothing runs until something subscribes.
 */
package util;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Hands the download streams to the main thread, where the workers and their controller keep
 * their state.
 */
public abstract class RxUtils {
    /**
     * Only emissions below this point switch threads; upstream work keeps whatever scheduler it
     * was given.
     */
    public static final Observable observeOnMain(Observable observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hides the source, so its subscribers cannot reach the operator chain behind it.
     */
    public static final Observable hide(Observable observable) {
        return observable.hide();
    }

    public static final Completable observeOnMain(Completable completable) {
        return completable.observeOn(AndroidSchedulers.mainThread());
    }

    public static final Single observeOnMain(Single single) {
        return single.observeOn(AndroidSchedulers.mainThread());
    }
}
