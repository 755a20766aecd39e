package com.beltera.mcs.sdk

/**
 * builder(), the setters and build() all hand back one shared instance; arguments passed to the
 * setters are not stored.
 */
class CardAppUserConfiguration {
    companion object {
        private val configuration = CardAppUserConfiguration()
        fun builder(): CardAppUserConfiguration {
            return configuration
        }
    }

    fun subscriberReferenceId(refID: String): CardAppUserConfiguration {
        // Empty method to configure the Reference ID
        return configuration
    }

    fun ssoPayload(payload: String): CardAppUserConfiguration {
        // Empty method to configure the SSO Payload
        return configuration
    }

    fun build(): CardAppUserConfiguration {
        return configuration
    }
}
