package sparsearray

import app.memory.ArrayUtils

/**
 * Maps int keys to values in two parallel arrays sorted by key. Removal only marks a slot with the
 * tombstone; the arrays are compacted before positions are read.
 */
class SparseArrayCompat<E> @JvmOverloads constructor(initialCapacity: Int = 10) {
    @JvmField
    internal var garbage = false

    @JvmField
    internal var keys: IntArray

    @JvmField
    internal var values: Array<Any?>

    @JvmField
    internal var size = 0

    init {
        if (initialCapacity == 0) {
            keys = ArrayUtils.EMPTY_INTS
            values = ArrayUtils.EMPTY_OBJECTS
        } else {
            val capacity = ArrayUtils.idealIntArraySize(initialCapacity)
            keys = IntArray(capacity)
            values = arrayOfNulls(capacity)
        }
    }

    /** The number of live entries. */
    fun size(): Int {
        if (garbage) {
            compact()
        }
        return size
    }

    /** The value of the index-th live entry in key order. */
    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): E {
        if (garbage) {
            compact()
        }
        return values[index] as E
    }
}
