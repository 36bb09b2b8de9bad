package app.util;

import a9.j_2;

import aa.r0_2;

import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import na.l_2;

import oa.s_2;

import z9.m_2;

public abstract class RxExtensionsKt {

    public static final j_2 startWithValue(a9.b_2 source, Object value) {
        s_2.e(source, "<this>");
        j_2 flow = source.i(j_2.s(value));
        s_2.d(flow, "startWith(...)");
        return flow;
    }

    public static final t_2 toFlowableBuffered(j_2 source) {
        s_2.e(source, "<this>");
        a9.h_2 flow_buffered = source.H(a9.a_2.BUFFER);
        s_2.d(flow_buffered, "toFlowable(...)");
        return u_2.a(flow_buffered);
    }

    public static final j_2 scanWithSeed(j_2 source, Object seed) {
        s_2.e(source, "<this>");
        // The seed fills both slots, so the first step starts from the seed twice.
        Object seed_set = z9.r_2.a(seed, seed);
        Function2 function2 = (accumulator, value) -> accumulatePair((m_2) accumulator, value);
        j_2 flow_seeded_set = source.z(
            (m_2) seed_set,
            (pair, value) -> applyAccumulator(function2, (m_2) pair, value)
        );
        s_2.d(flow_seeded_set, "scan(...)");
        return flow_seeded_set;
    }

    /**
     * Only accumulator.d() carries over into the next step, next to the incoming value.
     */
    private static m_2 accumulatePair(m_2 accumulator, Object value) {
        s_2.e(accumulator, "seed");
        return z9.r_2.a(accumulator.d(), value);
    }

    private static m_2 applyAccumulator(Function2 accumulator, m_2 set, Object value) {
        s_2.e(set, "p0");
        s_2.e(value, "p1");
        return (m_2) accumulator.p(set, value);
    }

    public static final j_2 accumulateSets(j_2 source) {
        s_2.e(source, "<this>");
        // The seed comes from r0_2.d() and fills both slots.
        j_2 seeded_pair_set_flow = scanWithSeed(source, r0_2.d());

        l_2 unionOfPair = pair -> unionOfPair((m_2) pair);
        j_2 flow = seeded_pair_set_flow.t(accumulated -> applyMapper(unionOfPair, accumulated));
        s_2.d(flow, "map(...)");
        return flow;
    }

    private static Set unionOfPair(m_2 set_pair) {
        s_2.e(set_pair, "<destruct>");
        Set prior = (Set) set_pair.a();
        Set new_elements = (Set) set_pair.b();
        return r0_2.g(new_elements, prior);
    }

    private static Set applyMapper(l_2 mapper, Object accumulated) {
        s_2.e(accumulated, "p0");
        return (Set) mapper.k(accumulated);
    }

    /**
     * Builds on accumulateSets. Every set it yields is passed on as an Iterable.
     */
    public static final j_2 flattenAccumulated(j_2 source) {
        s_2.e(source, "<this>");
        j_2 incremental_set_flow = accumulateSets(source);

        l_2 asIterable = set -> asIterable((Set) set);
        j_2 flow_each = incremental_set_flow.p(set -> invokeFlatMapper(asIterable, set));
        s_2.d(flow_each, "flatMapIterable(...)");
        return flow_each;
    }

    /**
     * Returns the same instance without copying, so later changes to the set show through.
     */
    private static Iterable asIterable(Set it) {
        s_2.e(it, "it");
        return it;
    }

    private static Iterable invokeFlatMapper(l_2 converter, Object set) {
        s_2.e(set, "p0");
        return (Iterable) converter.k(set);
    }
}
