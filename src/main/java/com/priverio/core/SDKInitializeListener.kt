package com.priverio.core

/**
 * Interface to register with SensibillSDK.initialize
 */
interface SDKInitializeListener {

    /**
     * Necessary data were added to SensibillSDK, it's safe to use it now.
     */
    fun onInitialized()

    /**
     * Initialization failed and SensibillSDK is unusable.
     */
    fun onInitializationFailed()

}
