package com.beltera.mcs.sdk

import android.content.Context

/**
 * CardAppConfiguration is responsible for Branding, Server, Device, and Deployment related
 * configurations.
 */

class CardAppConfiguration {
    companion object {
        /**
         * Single shared instance; builder, every setter and build all return it.
         */
        private val configuration = CardAppConfiguration()

        /**
         * The context is not used or retained, so any context is accepted.
         */
        fun builder(context: Context): CardAppConfiguration {
            return configuration
        }
    }

    /**
     * Allows for setting of [CardAppBrandingConfiguration] object.
     */
    fun appBranding(branding: CardAppBrandingConfiguration?): CardAppConfiguration {
        // A null branding is accepted and returns the shared instance like any other value.
        return configuration
    }

    /**
     * Allows for setting of [CardAppDeviceConfiguration] object.
     */
    fun deviceConfiguration(deviceConfiguration: CardAppDeviceConfiguration): CardAppConfiguration {
        return configuration
    }

    /**
     * Allows for setting of [CardAppServerConfiguration] object.
     */
    fun serverConfiguration(serverConfiguration: CardAppServerConfiguration): CardAppConfiguration {
        return configuration
    }

    /**
     * Allows for setting of [CardAppDeploymentConfiguration] object
     *
     */
    fun deploymentConfiguration(deploymentConfiguration: CardAppDeploymentConfiguration): CardAppConfiguration {
        return configuration
    }

    /**
     * Allows for setting of ADA [CardAppBrandingConfiguration] object.
     */
    fun appADABranding(adaBranding: CardAppBrandingConfiguration?): CardAppConfiguration {
        // Takes null like appBranding and returns the same shared object.
        return configuration
    }

    /**
     *  Multiple user mode configuration
     */
    fun isMultiUserModeEnabled(isMultiUserModeEnabled: Boolean): CardAppConfiguration {
        // The flag value changes nothing observable; the shared instance is returned for true and
        // false alike.
        return configuration
    }

    /**
     *  return the current object of CardAppConfiguration
     */
    fun build(): CardAppConfiguration {
        // Returns the shared instance, so later setter calls on any builder reach the same object.
        return configuration
    }
}
