package com.priverio.core

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

/**
 * Common access point to interact with the SensibillSDK.
 */
interface SensibillCore {

    /**
     * Initializes and prepares the SDK for startup.
     * @param initializer a configuration object required to initialize this library
     */
    fun initialize(initializer: Initializer)

    /**
     * Attempts to prepare and start up the SDK with the given user identifier.
     * @param userIdentifier string that uniquely identifies the application user to access their
     *                       resources with the Sensibill backend.
     * @param callBack callback for the [SDKStartup] operation
     */
    fun start(userIdentifier: String, callBack: SDKStartup)

    /**
     * Query the current state that the SDK is in
     * @return [CoreState]
     */
    @WorkerThread
    fun getState() : CoreState;

    /**
     * SDK will stop and release all resources.
     */
    @WorkerThread
    fun release()

    /**
     * Add an observer to receive transaction objects in realtime
     * @param transactionDataObserver a receiver for transactions from the library
     * @return true if the observer was added or already was a registered observer
     */
    @MainThread
    fun addTransactionDataObserver(transactionDataObserver: TransactionDataObserver): Boolean

    /**
     * Remove a custom observer to receive transaction objects in realtime
     * @param transactionDataObserver the registered receiver to remove
     * @return true if the observer was removed or wasn't a registered observer
     */
    @MainThread
    fun removeTransactionDataObserver(transactionDataObserver: TransactionDataObserver): Boolean

    /**
     * Result code meaning the SDK was not started; callers compare against 0.
     */
    companion object {

        /**
         * The SDK was not started and will not be able to fulfill the request
         */
        val RESULT_CODE_LIBRARY_NOT_STARTED = 0
    }
}
