package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A corruption handler that uses the specified strategy to produce a new data
 */
class ProducingCorruptionHandler<T>(val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    /**
     * Whatever the lambda returns replaces the corrupted data; if it throws, the read fails.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }

}
