/*
 * Turns each listener callback into a postValue on its own LiveData, so the interactor may report
 * from any thread and observers get the latest value on the main thread. Every state starts with a
 * value, false or NotInitialized, so a screen observing before any load sees a defined state.
 */
package com.banking.nydig.flow.trade.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.trade.controller.CryptoTradeDashboardInteractor
import com.banking.nydig.flow.trade.controller.CryptoTradeDashboardListener
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse

/**
 * Posts the trade dashboard interactor's results into LiveData, kept across configuration changes.
 */
class CryptoTradeStateManager : ViewModel(), CryptoTradeDashboardListener {

    /**
     * Not created or called in this class; it stays null until the owner assigns one.
     */
    var interactor: CryptoTradeDashboardInteractor? = null

    private val mutableLoading = MutableLiveData(false)
    /**
     * onError only ever posts true; nothing here sets it back to false.
     */
    private val mutableError = MutableLiveData(false)
    /**
     * True from onRefreshRequested until the next crypto user result arrives, which clears it.
     */
    private val mutableRefresh = MutableLiveData(false)
    private val mutableSpeedbump = MutableLiveData(false)
    /**
     * NotInitialized marks that no result has come yet, as distinct from UserDoesNotExist or
     * ServerError.
     */
    private val mutableCryptoCurrencyUser =
        MutableLiveData<CryptoCurrencyUserResponse>(CryptoCurrencyUserResponse.NotInitialized)
    private val mutableTradeWidgetConfigs =
        MutableLiveData<TradeWidgetConfigsResponse>(TradeWidgetConfigsResponse.NotInitialized)
    private val mutableUserTradeConfigs =
        MutableLiveData<UserTradeConfigsResponse>(UserTradeConfigsResponse.NotInitialized)

    val loadingState: LiveData<Boolean> get() = mutableLoading
    val errorState: LiveData<Boolean> get() = mutableError
    val refreshState: LiveData<Boolean> get() = mutableRefresh
    val speedbumpState: LiveData<Boolean> get() = mutableSpeedbump
    val cryptoCurrencyUserState: LiveData<CryptoCurrencyUserResponse> get() = mutableCryptoCurrencyUser
    val tradeWidgetConfigsState: LiveData<TradeWidgetConfigsResponse> get() = mutableTradeWidgetConfigs
    val userTradeConfigsState: LiveData<UserTradeConfigsResponse> get() = mutableUserTradeConfigs

    override fun onLoading(loading: Boolean) {
        mutableLoading.postValue(loading)
    }

    override fun onError() {
        mutableError.postValue(true)
    }

    override fun onRefreshRequested() {
        mutableRefresh.postValue(true)
    }

    /**
     * Clearing refresh here ends the retry request whatever the outcome, Success, UserDoesNotExist
     * or ServerError.
     */
    override fun onCryptoCurrencyUser(response: CryptoCurrencyUserResponse) {
        mutableRefresh.postValue(false)
        mutableCryptoCurrencyUser.postValue(response)
    }

    override fun onTradeWidgetConfigs(response: TradeWidgetConfigsResponse) {
        mutableTradeWidgetConfigs.postValue(response)
    }

    /**
     * Any outcome but Success, InvalidAddress or ServerError for example, posts false to the
     * speedbump state.
     */
    override fun onUserTradeConfigs(response: UserTradeConfigsResponse) {
        mutableUserTradeConfigs.postValue(response)
        // The speedbump is offered once the user may trade.
        mutableSpeedbump.postValue(response == UserTradeConfigsResponse.Success)
    }
}
