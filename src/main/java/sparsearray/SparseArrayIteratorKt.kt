/*
 * Lets for-loops walk a SparseArrayCompat's values in index order, ignoring the keys.
 */
package sparsearray

operator fun <T> SparseArrayCompat<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {
        var index = 0
        override fun hasNext(): Boolean = index < this@iterator.size()
        override fun next(): T = this@iterator.valueAt(index++)
    }
}
