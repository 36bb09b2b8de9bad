// Stand-in for androidx.room:room-rxjava3, which no registry here serves (see the class comment and README).
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for androidx.room:room-rxjava3 (not served here): only the createFlowable that the
 * generated DAO calls. It runs the query on the database's query executor once on subscription
 * and again each time the InvalidationTracker reports a change to one of the tables.
 */
public final class RxRoom {
    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(RoomDatabase db, boolean inTransaction, String[] tableNames, Function1<SQLiteConnection, T> block) {
        Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        Flowable<Object> changes = Flowable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(NOTHING);
        }, BackpressureStrategy.LATEST);
        // Room's version skips a null query result, but map here fails the stream with
        // NullPointerException.
        return changes.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
                .map(change -> DBUtil.performBlocking(db, true, inTransaction, block));
    }
}
