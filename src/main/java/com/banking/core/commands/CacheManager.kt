/*
 * Keeps responses in one in-memory map shared across the process, keyed by string. Entries expire
 * a set time after they are stored. A separate refreshed flag marks whether a live entry still
 * counts as current.
 */
package com.banking.core.commands

import logging.Logger

object CacheManager {

    private val responseCache: MutableMap<String, CacheData> = mutableMapOf()


    @JvmStatic
    fun invalidate(key: String) {

        if (key.isNotEmpty()) {
            Logger.log("Invalidating the Cache with key $key!")
            responseCache.remove(key)
        }
    }

    /**
     * Returns the stored response only while the current time is below its expiry. For example, an
     * entry stored at 1000 with ms 500 is returned by a read at 1499. A read at 1500 removes the
     * entry and returns null. The cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getCachedResponse(policy: CachePolicy, key: String): T? {
        if (policy == CachePolicy.NO_CACHE || key.isEmpty()) {
            Logger.log("Cache is NOT Available as either we have NO_CACHE policy or CashMap key is empty.")
            return null
        }
        val cacheData = responseCache[key]
        return cacheData?.takeIf {
            System.currentTimeMillis() < it.expirationTimeStamp
        }?.response as T? ?: run {
            responseCache.remove(key)
            null
        }
    }


    fun clearAll() {
        Logger.log("Response CacheMap invalidated for all the stored cache!! ")
        responseCache.clear()
    }

    fun hasKey(key: String): Boolean {
        return key.isNotEmpty() && responseCache.containsKey(key)
    }

    /**
     * True only when the entry exists, has not expired and still carries the refreshed flag.
     * Expired entries are not removed here.
     */
    fun isCacheValid(policy: CachePolicy, key: String): Boolean {
        if (policy == CachePolicy.NO_CACHE || key.isEmpty()) {
            return false
        }

        val cacheData = responseCache[key]
        return cacheData?.takeIf {
            System.currentTimeMillis() < it.expirationTimeStamp
        }?.cacheRefreshed ?: false
    }


    // Clears the refreshed flag while keeping the cached response
    fun markStale(key: String) {
        responseCache[key]?.cacheRefreshed = false
    }

    fun put(policy: CachePolicy, key: String, result: Any?, cacheRefreshValue: Boolean) {
        // Null results, empty keys, NO_CACHE and non-positive durations are quietly not stored. A
        // new store replaces any earlier entry for the same key.
        if (key.isNotEmpty() && result != null && policy != CachePolicy.NO_CACHE && policy.ms > 0L) {
            Logger.log("Storing Response To Cache!, %s", key)
            val expirationTimestamp = System.currentTimeMillis() + policy.ms
            responseCache[key] = CacheData(
                expirationTimeStamp = expirationTimestamp,
                policy = policy,
                response = result,
                cacheRefreshed = cacheRefreshValue
            )
        }
    }
}
