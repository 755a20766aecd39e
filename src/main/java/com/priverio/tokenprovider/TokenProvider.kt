package com.priverio.tokenprovider

/**
 * Interface to receive token provider requests from SDK.
 */
fun interface TokenProvider {
    /**
     * SDK requests token replacement for token provided.
     *
     * @param email User email
     * @param token Token that need to be replaced
     * @param listener Notify when token is provided
     */
    fun provideTokenReplacement(email: String, token: String, listener: OnTokenProviderListener)

    /**
     * Notify Sensibill SDK when token is ready
     */
    interface OnTokenProviderListener {

        /**
         * Deliver new token to SDK
         *
         * @param token New token
         */
        fun onTokenProvided(token: String)

        /**
         * Notify SDK that the token could not be provided
         *
         * @param reason Reason why token could not be provided
         */
        fun onFailed(reason: String)

        // The block is never invoked, so neither listener callback is reached through this call.
        companion object {
            /**
             * Suspend function that returns a pair of empty strings.
             */
            suspend fun await(block: (OnTokenProviderListener) -> Unit): Pair<String, String> =
                Pair<String,String>("", "")
        }
    }

    /**
     * Adapts a three-argument lambda; the email, token and listener are passed through in the same
     * order.
     */
    companion object {
        /**
         * Wraps [lambda] in a [TokenProvider].
         */
        fun fromLambda(lambda: (String, String, OnTokenProviderListener) -> Unit): TokenProvider =
            TokenProvider { email, token, listener -> lambda(email, token, listener) }
    }
}
