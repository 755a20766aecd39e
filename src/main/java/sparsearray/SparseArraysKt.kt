package sparsearray

import app.memory.ArrayUtils

// Marker stored in place of removed values until the next compaction.
internal val tombstone = Any()


/**
 * Folds out every tombstoned slot so keys and values are dense again and size counts only live
 * entries.
 */
internal fun <E> SparseArrayCompat<E>.compactAll() {
    compact()
}

internal operator fun <E> SparseArrayCompat<E>.get(key: Int) : E? {
    var keys = this.keys
    // Only the first size keys are searched, since slots past size hold leftovers from earlier
    // compactions.
    val index = ArrayUtils.binarySearchInts(keys, size, key)
    if (index >= 0) {
        val value = values.get(index)
        // A key found in a tombstoned slot is treated as absent, so get returns null for it.
        if (value !== tombstone) {
            return value as E
        }
    }
    return null
}

// Marks the value for the key as removed; the slot is reclaimed by compact()
internal fun <E> SparseArrayCompat<E>.remove(key: Int) {
    var keys = this.keys
    val index = ArrayUtils.binarySearchInts(keys, this.size, key)
    if (index >= 0) {
        val array = values
        // Skipping slots that are already tombstoned keeps garbage from being set again when
        // nothing new was removed.
        if (array[index] !== tombstone) {
            array[index] = tombstone
            garbage = true
        }
    }
}

internal fun <E> SparseArrayCompat<E>.compact() {
    // Shift all non-garbage down adjacent to each other
    val size = size
    var o = 0
    val allKeys = this.keys
    val allValues = values
    for (i in 0 until size) {
        val value = allValues.get(i)
        if (value !== tombstone) {
            // Entries that have not moved are left in place, so a run of live entries at the front
            // costs no writes.
            if (i != o) {
                allKeys.set(o, allKeys.get(i))
                allValues.set(o, value)
                // Clearing the old slot drops the reference so the moved value is not kept alive
                // twice.
                allValues.set(i, null)
            }
            o++
        }
    }

    // Size is cut only after the loop, because the loop reads up to the old size.
    garbage = false
    this.size = o
}
