/*
 * Functional callback taking one value of T and returning nothing.
 */
package pool

fun interface Consumer<T> {
    fun accept(value: T)
}
