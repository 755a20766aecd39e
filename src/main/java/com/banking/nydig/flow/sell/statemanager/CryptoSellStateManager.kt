/*
 * Holds the live state of a sell order across configuration changes and republishes the sell
 * controller's loading, error and config callbacks as LiveData that observers can watch. Each
 * callback uses postValue, so it may be called from a background thread, and the value reaches
 * observers later on the main thread. The private fields only supply the starting values: loading
 * true, data loaded and server error false, and no configs or account.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.sell.controller.CryptoSellListener
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import flow.accounts.CryptoSellControllerListener

/**
 * State manager class retaining live state of a sell order. This will be retained across configuration
 * changes.
 */
class CryptoSellStateManager : ViewModel(), CryptoSellListener {

    var listener: CryptoSellControllerListener? = null
    private var tradeUserConfigs: UserTradeConfigsModel? = null
    private var selectedCheckingAccount: CheckingAccountsModel? = null
    /**
     * The callbacks never write these fields. Once the lazy LiveData has been created, the fields
     * can differ from what observers see.
     */
    private var loading: Boolean? = true
    private var dataLoaded: Boolean? = false
    private var serverError: Boolean? = false

    /**
     * Each lazy LiveData is built on first use, either from its getter or from a callback, and is
     * seeded from its field at that moment.
     */
    private val mutableLoading by lazy { MutableLiveData(loading) }
    private val mutableDataLoaded by lazy { MutableLiveData(dataLoaded) }
    private val mutableServerError by lazy { MutableLiveData(serverError) }
    private val mutableTradeConfigs by lazy { MutableLiveData(tradeUserConfigs) }
    private val mutableCheckingAccount by lazy { MutableLiveData(selectedCheckingAccount) }

    val loadingLiveData: LiveData<Boolean?> get() = mutableLoading
    val serverErrorLiveData: LiveData<Boolean?> get() = mutableServerError
    val dataLoadedLiveData: LiveData<Boolean?> get() = mutableDataLoaded
    val checkingAccountLiveData: LiveData<CheckingAccountsModel?> get() = mutableCheckingAccount
    val tradeConfigsLiveData: LiveData<UserTradeConfigsModel?> get() = mutableTradeConfigs

    // region Trade Configs Listener
    override fun onLoadStarted() {
        // If several posts arrive before the main thread runs, observers receive only the latest
        // value.
        mutableLoading.postValue(true)
    }

    override fun onLoadFinished() {
        mutableLoading.postValue(false)
    }

    /**
     * A failure does not clear loading; only onLoadFinished posts false to it.
     */
    override fun onLoadFailed() {
        mutableServerError.postValue(true)
    }

    override fun onConfigLoaded(tradeUserConfigs: UserTradeConfigsModel) {
        mutableTradeConfigs.postValue(tradeUserConfigs)
        // The first checking account becomes the default. A null or empty account list posts null,
        // so checkingAccountLiveData observers must handle null.
        mutableCheckingAccount.postValue(tradeUserConfigs.checkingAccounts?.firstOrNull())
    }

    override fun onRefreshRequested() {
        mutableDataLoaded.postValue(true)
    }

    // endregion

    fun selectCheckingAccount(checkingAccountsModel: CheckingAccountsModel) {
        // A later onConfigLoaded replaces this user choice with the first account again.
        mutableCheckingAccount.postValue(checkingAccountsModel)
    }
}
