package comparison

/**
 * Compares two possibly-null values in natural order, with null sorting after every value.
 */
object NullSafeComparator {
    @JvmStatic
    fun <T : Comparable<T>> compare(lhs: T?, rhs: T?): Int = when {
        lhs == null && rhs == null -> 0
        lhs == null -> 1
        rhs == null -> -1
        else -> lhs.compareTo(rhs)
    }
}
