package com.beltera.mcs.sdk

class CardAppDeviceConfiguration {
    companion object {
        /**
         * One shared instance; all setters return it.
         */
        private val configuration = CardAppDeviceConfiguration()

        fun builder(): CardAppDeviceConfiguration {
            return configuration
        }
    }

    /**
     * @param appIcon a drawable icon that you want shown on the device.
     */
    fun appIcon(appIcon: Int): CardAppDeviceConfiguration {
        // Any Int is accepted; no resource lookup is made here.
        return configuration
    }

    /**
     * @param pushNotificationToken a push notification device token.
     */
    fun pushNotificationToken(pushNotificationToken: String): CardAppDeviceConfiguration {
        // An empty token is accepted and returns the shared instance.
        return configuration
    }


    /**
     * @param deviceUniqueId system or hardware related id of the device
     */
    fun deviceUniqueId(deviceUniqueId: String): CardAppDeviceConfiguration {
        return configuration
    }

    /**
     *  return the current object of DeviceConfiguration
     */
    fun build(): CardAppDeviceConfiguration {
        // Same object builder() returned.
        return configuration
    }

}
