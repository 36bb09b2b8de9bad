/*
 * Static collection helpers: one copies a collection into a new list while calling a callback on
 * each item, and two remove leading items of a LinkedList that match a predicate, with removeWhile
 * looping on removeFirstIf until it returns false.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class CollectionUtils {
    public static List toListOnEach(Collection collection, Function1 onEach) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        Intrinsics.checkNotNullParameter(onEach, "onEach");
        Collection list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(collection, 10));
        for (Object item : collection) {
            onEach.invoke(item);
            list.add(item);
        }
        return (List) list;
    }

    /**
     * Tests only the head and returns false for an empty list, a null head, or a head the
     * predicate rejects, so later matching items are never reached.
     */
    public static boolean removeFirstIf(LinkedList linkedList, Function1 predicate) {
        Intrinsics.checkNotNullParameter(linkedList, "<this>");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        Object item = kotlin.collections.CollectionsKt.firstOrNull(linkedList);
        if (item == null) {
            return false;
        }

        if (((Boolean) predicate.invoke(item))) {
            return linkedList.remove(item);
        }

        return false;
    }

    /**
     * Stops at the first head the predicate rejects, e.g. [1, 2, 5, 1] with x < 3 leaves [5, 1].
     */
    public static void removeWhile(LinkedList linkedList, Function1 predicate) {
        Intrinsics.checkNotNullParameter(linkedList, "<this>");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        while (removeFirstIf(linkedList, predicate));
    }
}
