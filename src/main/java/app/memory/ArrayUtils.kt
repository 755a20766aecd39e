package app.memory

/**
 * Utils for memory management
 */
object ArrayUtils {
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
    val EMPTY_INTS = IntArray(0)
    val EMPTY_LONGS = LongArray(0)

    fun idealIntArraySize(need: Int): Int {
        // need * 4 is not checked for overflow; for need above Int.MAX_VALUE / 4 the product wraps
        // and the result is meaningless.
        return idealByteArraySize(need * 4) / 4
    }

    fun idealLongArraySize(need: Int): Int {
        return idealByteArraySize(need * 8) / 8
    }

    /**
     * Returns the smallest size of the form 2^n - 12 (n in 4..31) that holds [need] bytes,
     * or [need] itself if none does.
     */
    fun idealByteArraySize(need: Int): Int {
        // Example: need 100 gives 116, since 2^7 - 12 = 116 is the first such size that is at
        // least 100.
        for (i in 4..31) if (need <= (1 shl i) - 12) {
            return (1 shl i) - 12
        }

        // Only reached when need exceeds 2^31 - 12 as an Int, so it has no larger bucket to round
        // up to.
        return need
    }

    /**
     * Binary search over the first [size] entries of a sorted array.
     * Returns the index of [value], or the bitwise complement of its insertion point.
     */
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        // Entries at size and beyond are never read; size 0 returns -1.
        var hi = size - 1

        while (lo <= hi) {
            // Unsigned shift halves the sum correctly even if lo + hi overflows Int.
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        // The result is always negative here, so callers can tell a miss from a hit; insertion
        // point = result.inv().
        return lo.inv()
    }

    /**
     * Binary search over the first [size] entries of a sorted array.
     * Returns the index of [value], or the bitwise complement of its insertion point.
     */
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1

        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]

            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }

    /**
     * Appropriately null-safe check for equivalence.
     */
    fun equalObjects(first: Any?, second: Any?): Boolean {
        return first == second
    }
}
