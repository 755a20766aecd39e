package com.beltera.mcs.sdk

/**
 * Every builder call returns one shared instance held by the companion, so separate builders are
 * never independent.
 */
class CardAppServerConfiguration {
    companion object {
        private val configuration = CardAppServerConfiguration()
        fun builder(): CardAppServerConfiguration {
            return configuration
        }
    }

    /**
     * Arguments here and in the setters below are ignored; each call returns the shared instance
     * unchanged.
     */
    fun publicKeys(list: Array<String>?): CardAppServerConfiguration {
        // Empty method to configure the Public Keys
        return configuration
    }

    fun endPoint(url: String): CardAppServerConfiguration {
        // Empty method to configure the EndPoint
        return configuration
    }

    fun disableSSL(disable: Boolean): CardAppServerConfiguration {
        // Empty method to configure the SSL Settings
        return configuration
    }

    fun build(): CardAppServerConfiguration {
        return configuration
    }
}
