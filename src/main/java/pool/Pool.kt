package pool

/**
 * An object pool where acquire returns null when no instance is available.
 */
interface Pool<T> {
    /**
     * Release the pool instance. That makes it available for acquisition again.
     */
    fun release(instance: T): Boolean

    /**
     * Acquire a new instance.
     */
    fun acquire(): T?
}
