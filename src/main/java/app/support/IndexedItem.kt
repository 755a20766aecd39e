/*
 * Pairs a value with its zero-based position and the size of the list it came from.
 */
package app.support

class IndexedItem<T>(private val indexedValue: IndexedValue<T>, val listSize: Int) {

    constructor(value: T, zeroBasedIndex: Int, listSize: Int) : this(
        IndexedValue(zeroBasedIndex, value),
        listSize
    )
    /**
     * indexOf returns the first match, so duplicate values all get the first index, and a value
     * not in the list gets -1.
     */
    constructor(value: T, container: List<T>) : this(value, container.indexOf(value), container.size)

    fun getIndex(): Int = indexedValue.index

    fun getValue(): T = indexedValue.value
}
