package app.compare

/**
 * Compares two Comparable objects placing nulls before non-null values.
 *  - if both values are the same reference (or both null) returns 0
 *  - if first value is null and second a non-null returns -1
 *  - if first value is non-null and second a null returns 1
 */
fun <T : Comparable<T>> compareNullsFirst(a: T?, b: T?): Int {
    // Also catches both-null, so each check below sees at most one null and compareTo never
    // receives null.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

/** Creates a comparator using the natural order of the elements. */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
