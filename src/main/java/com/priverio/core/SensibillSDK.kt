package com.priverio.core

import android.annotation.SuppressLint
import android.content.Context

/**
 * The SensibillSDK is the entry point to using the Sensibill Android Library, such as initializing,
 * starting up and observing transactions.
 */
@SuppressLint()
object SensibillSDK : SensibillCore {

    /**
     * Both fields stay null; no member of this object reads or assigns them.
     */
    private var core : SensibillCore? = null
    private var initializer : Initializer? = null
    /**
     * Always reports true, whatever the context.
     */
    fun restore(context: Context) : Boolean{
        return true
    }

    /**
     * Returns without invoking either listener callback, so code waiting on onInitialized never
     * resumes through this path.
     */
    fun initialize(initializer: Initializer,
                   listener : SDKInitializeListener) {
    }


    override fun initialize(initializer: Initializer) {

    }

    override fun start(userIdentifier: String, callBack: SDKStartup) {

    }

    override fun release() {

    }

    /**
     * Always true, which matches the contract that removing an unregistered observer also
     * succeeds.
     */
    override fun removeTransactionDataObserver(transactionDataObserver: TransactionDataObserver): Boolean {
        return true
    }

    /**
     * Always true, which matches the contract that adding an existing observer also succeeds.
     */
    override fun addTransactionDataObserver(transactionDataObserver: TransactionDataObserver): Boolean {
        return true
    }

    /**
     * Always STOPPED, whatever was called before.
     */
    override fun getState(): CoreState {
        return CoreState.STOPPED
    }

}
