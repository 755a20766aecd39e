/*
 * Wraps a LinkedHashMap created with access order, so each get or set moves that key to the end
 * and entrySet iterates from least to most recently used.
 */
package app.memory

/**
 * Access-ordered map used as the storage of an LRU cache.
 */
internal class LruCache<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)

    operator fun get(key: K): V? {
        return map[key]
    }

    operator fun set(key: K, value: V): V? {
        return map.put(key, value)
    }

    fun remove(key: K): V? {
        return map.remove(key)
    }

    fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    fun entrySet(): MutableSet<MutableMap.MutableEntry<K, V>> {
        return map.entries
    }
}
