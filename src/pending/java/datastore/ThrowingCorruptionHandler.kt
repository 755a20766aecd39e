package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A corruption handler that always throws corruption exception
 */
class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * Rethrowing leaves the corrupted data in place and surfaces the failure to the caller of the
     * read.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
