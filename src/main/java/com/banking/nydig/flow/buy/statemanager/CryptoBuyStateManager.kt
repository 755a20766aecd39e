/*
 * Holds the buy-crypto screen state as LiveData that observers read through the read-only getters,
 * while the CryptoBuyCallbacks overrides and selectCheckingAccount post new values. Each LiveData
 * is created lazily from a private backing field, so it only picks up that field's initial value.
 * Loading a trade config also picks the default checking account. Values go out through postValue,
 * which delivers them later on the main thread.
 */
package com.banking.nydig.flow.buy.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.buy.controller.CryptoBuyCallbacks
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import app.accounts.CryptoBuyRules

/**
 * This class will responsible for buy crypto state
 * It consists live data which represents each state that related to the buy crypto flow
 */
class CryptoBuyStateManager : ViewModel(), CryptoBuyCallbacks {
    /**
     * Because the delegates are lazy, the backing fields declared below are already set by the
     * constructor when these run, and later postValue calls never write back to those fields.
     */
    private val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(loading) }
    private val dataLoadedState: MutableLiveData<Boolean> by lazy { MutableLiveData(dataLoaded) }
    private val serverErrorState: MutableLiveData<Boolean> by lazy { MutableLiveData(serverError) }
    private val tradeConfigsState: MutableLiveData<UserTradeConfigsModel> by lazy { MutableLiveData(userTradeConfigs) }
    private val checkingAccountState: MutableLiveData<CheckingAccountsModel> by lazy { MutableLiveData(selectedCheckingAccount) }

    var rules: CryptoBuyRules? = null
    private var userTradeConfigs: UserTradeConfigsModel? = null
    private var selectedCheckingAccount: CheckingAccountsModel? = null
    /**
     * The loading LiveData starts at true, and the data-loaded and server-error LiveData start at
     * false. The config and account LiveData start at null because no shown code assigns their
     * backing fields.
     */
    private var loading: Boolean? = true
    private var dataLoaded: Boolean? = false
    private var serverError: Boolean? = false

    fun getLoadingLiveData(): LiveData<Boolean> = loadingState
    fun getDataLoadedLiveData(): LiveData<Boolean> = dataLoadedState
    fun getServerErrorLiveData(): LiveData<Boolean> = serverErrorState
    fun getTradeConfigsLiveData(): LiveData<UserTradeConfigsModel> = tradeConfigsState
    fun getCheckingAccountLiveData(): LiveData<CheckingAccountsModel> = checkingAccountState

    override fun onCancel() {
        loadingState.postValue(true)
    }

    override fun onConfirm() {
        loadingState.postValue(false)
    }

    override fun onError() {
        serverErrorState.postValue(true)
    }

    /**
     * The configs are posted before the default account, so observers of both see the configs
     * first.
     */
    override fun onConfigLoaded(tradeUserConfigs: UserTradeConfigsModel) {
        tradeConfigsState.postValue(tradeUserConfigs)
        // The first checking account is selected by default
        checkingAccountState.postValue(tradeUserConfigs.checkingAccounts?.firstOrNull())
    }

    override fun onFinish() {
        dataLoadedState.postValue(true)
    }

    /**
     * Overrides the default account that onConfigLoaded picked.
     */
    fun selectCheckingAccount(checkingAccountsModel: CheckingAccountsModel) {
        checkingAccountState.postValue(checkingAccountsModel)
    }
}
