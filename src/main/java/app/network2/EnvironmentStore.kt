package app.network2

import com.banking.core.net.Environment

/**
 * Holds the currently selected environment.
 */
object EnvironmentStore {
    /**
     * Null until getEnvironment or setEnvironment first runs; not synchronized.
     */
    var environment : Environment? = null
}
