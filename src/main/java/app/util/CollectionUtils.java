package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import na.l_2;

import oa.s_2;

public abstract class CollectionUtils {
    /**
     * Calls onEach on every item in iteration order and returns a new list of the same items. The
     * input is left as it is.
     */
    public static List toListOnEach(Collection collection, l_2 onEach) {
        s_2.e(collection, "<this>");
        s_2.e(onEach, "onEach");
        Collection list = new ArrayList(aa.q_2.t(collection, 10));
        for (Object item : collection) {
            onEach.k(item);
            list.add(item);
        }
        return (List) list;
    }

    /**
     * Removal uses LinkedList.remove(Object), which drops the first element equal to item. A null
     * item removes nothing.
     */
    public static boolean removeFirstIf(LinkedList linkedList, l_2 is_first) {
        s_2.e(linkedList, "<this>");
        s_2.e(is_first, "predicate");

        Object item = aa.q_2.W(linkedList);
        if (item == null) {
            return false;
        }

        if (((Boolean) is_first.k(item))) {
            return linkedList.remove(item);
        }

        return false;
    }

    /**
     * Repeats until a call removes nothing.
     */
    public static void removeWhile(LinkedList linkedList, l_2 should_remove) {
        s_2.e(linkedList, "<this>");
        s_2.e(should_remove, "predicate");

        while (removeFirstIf(linkedList, should_remove));
    }
}
