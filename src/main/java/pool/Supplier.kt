/*
 * Functional factory that produces a T with no arguments given.
 */
package pool

fun interface Supplier<T> {
    fun get(): T
}
