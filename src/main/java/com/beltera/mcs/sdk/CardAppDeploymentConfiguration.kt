package com.beltera.mcs.sdk

class CardAppDeploymentConfiguration {
    companion object {
        /**
         * One shared instance; the tokens and key passed to setters are not stored.
         */
        private val configuration = CardAppDeploymentConfiguration()

        fun builder(): CardAppDeploymentConfiguration {
            return configuration
        }
    }

    /**
     * @param deploymentToken the deployment token
     */
    fun deploymentToken(deploymentToken: String): CardAppDeploymentConfiguration {
        // Returns the shared instance whatever token is given, empty included.
        return configuration
    }

    /**
     * @param fiToken a financial institution id
     */
    fun fiToken(fiToken: String): CardAppDeploymentConfiguration {
        return configuration
    }

    /**
     * @param appToken the app token
     */
    fun appToken(appToken: String): CardAppDeploymentConfiguration {
        return configuration
    }

    /**
     * @param googleAPIKey the Google API key
     */
    fun googleAPIKey(googleAPIKey: String): CardAppDeploymentConfiguration {
        // The key is not kept or logged here.
        return configuration
    }

    /**
     *  return the current object of DeploymentConfiguration
     */
    fun build(): CardAppDeploymentConfiguration {
        // Same object as builder(), so configs built separately are identical.
        return configuration
    }
}
