/*
 * RxJava helpers: emitting a value ahead of a Completable, handing an Observable to u_2.a as
 * LiveData, and a scan that pairs each item with the one before it. accumulateSets combines each
 * set with its predecessor through r0_2.g on top of that scan, and flattenAccumulated emits the
 * elements of those results one by one.
 */
package app.util;

import aa.r0_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u_2;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class RxExtensionsKt {

    /**
     * The just(value) source runs first, so value is emitted before the Completable is subscribed,
     * and the stream ends when the Completable does.
     */
    public static final Observable startWithValue(Completable source, Object value) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Observable flow = source.startWith(Observable.just(value));
        Intrinsics.checkNotNullExpressionValue(flow, "startWith(...)");
        return flow;
    }

    public static final LiveData toLiveData(Observable source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        // BUFFER keeps every item while downstream falls behind, so none are dropped but memory
        // grows with the backlog.
        Flowable flowable = source.toFlowable(BackpressureStrategy.BUFFER);
        Intrinsics.checkNotNullExpressionValue(flowable, "toFlowable(...)");
        return u_2.a(flowable);
    }

    /**
     * Because scan emits its seed first, a source of a, b yields (seed, seed), (seed, a), (a, b):
     * each pair holds the previous item and the current one.
     */
    public static final Observable scanWithSeed(Observable source, Object seed) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Object seedPair = TuplesKt.to(seed, seed);
        Function2 function2 = (accumulator, value) -> accumulatePair((Pair) accumulator, value);
        Observable scanned = source.scan(
            (Pair) seedPair,
            (pair, value) -> applyAccumulator(function2, (Pair) pair, value)
        );
        Intrinsics.checkNotNullExpressionValue(scanned, "scan(...)");
        return scanned;
    }

    /**
     * Only accumulator.getSecond() carries over into the next step, next to the incoming value.
     */
    private static Pair accumulatePair(Pair accumulator, Object value) {
        Intrinsics.checkNotNullParameter(accumulator, "seed");
        return TuplesKt.to(accumulator.getSecond(), value);
    }

    /**
     * Bridges RxJava's BiFunction call to the Kotlin Function2 and rejects a null incoming value.
     */
    private static Pair applyAccumulator(Function2 accumulator, Pair pair, Object value) {
        Intrinsics.checkNotNullParameter(pair, "p0");
        Intrinsics.checkNotNullParameter(value, "p1");
        return (Pair) accumulator.invoke(pair, value);
    }

    /**
     * With sets A then B the output is r0_2.g applied to (∅, ∅), (A, ∅) and (B, A), newest set
     * first, so each result draws only on the two most recent sets.
     */
    public static final Observable accumulateSets(Observable source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        // The seed is an empty set and fills both slots.
        Observable pairs = scanWithSeed(source, SetsKt.emptySet());

        Function1 unionOfPair = pair -> unionOfPair((Pair) pair);
        Observable flow = pairs.map(accumulated -> applyMapper(unionOfPair, accumulated));
        Intrinsics.checkNotNullExpressionValue(flow, "map(...)");
        return flow;
    }

    private static Set unionOfPair(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "<destruct>");
        Set prior = (Set) pair.component1();
        Set latest = (Set) pair.component2();
        return r0_2.g(latest, prior);
    }

    private static Set applyMapper(Function1 mapper, Object accumulated) {
        Intrinsics.checkNotNullParameter(accumulated, "p0");
        return (Set) mapper.invoke(accumulated);
    }

    /**
     * Emission starts with the elements of the result built from the empty seed pair, and each
     * set's elements follow in its iteration order.
     */
    public static final Observable flattenAccumulated(Observable source) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Observable sets = accumulateSets(source);

        Function1 asIterable = set -> asIterable((Set) set);
        Observable items = sets.flatMapIterable(set -> invokeFlatMapper(asIterable, set));
        Intrinsics.checkNotNullExpressionValue(items, "flatMapIterable(...)");
        return items;
    }

    private static Iterable asIterable(Set it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }

    private static Iterable invokeFlatMapper(Function1 converter, Object set) {
        Intrinsics.checkNotNullParameter(set, "p0");
        return (Iterable) converter.invoke(set);
    }
}
