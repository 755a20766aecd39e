/*
 * Wraps androidx Pools.SimplePool so acquire and release each run under one private lock, which
 * lets several threads share the fixed-size pool.
 */
package pool

import androidx.core.util.Pools

/**
 * A synchronized thread-safe implementation of [Pools.SimplePool].
 */
open class SynchronizedPool<T : Any> (maxPoolSize: Int) : Pools.SimplePool<T>(maxPoolSize), Pool<T> {

    private val lock: Any = Any()
    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

}
