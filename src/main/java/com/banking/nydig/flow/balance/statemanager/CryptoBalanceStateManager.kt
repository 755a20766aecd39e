/*
 * Holds the crypto balance screen's state as LiveData that a controller updates through the
 * CryptoBalanceListener callbacks. Each callback uses postValue, so it may be called off the main
 * thread, and observers receive the value on the main thread. Only the loading, error and account
 * streams are written here. The other streams start from private fields, which are read once when
 * that LiveData is first accessed.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.balance.controller.CryptoBalanceListener
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import app.navigation2.Navigator
import com.banking.nydig.flow.balance.controller.CryptoBalanceInteractor
import app.state.CryptoState

/**
 * Implements the CryptoBalanceListener callbacks by posting each one into LiveData for observers.
 */
class CryptoBalanceStateManager : ViewModel(), CryptoBalanceListener {

    //region LiveData
    val loadingLiveData : MutableLiveData<Boolean> by lazy{MutableLiveData<Boolean>(loading)}
    /**
     * Kept private and exposed read-only through errorState, so only the listener callbacks can
     * change it.
     */
    private val errorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val errorState: LiveData<Boolean> get() = errorLiveData
    val successLiveData : LiveData<Boolean> by lazy{MutableLiveData<Boolean>(loading)}
    val accountLiveData : MutableLiveData<CryptoState> by lazy{ MutableLiveData(accountState) }
    val tradingWidgetLiveData : LiveData<TradingWidgetModel?> by lazy {MutableLiveData(tradingWidgetModel) }
    //endregion

    //region props
    var navigator: Navigator? = null
    var interactor: CryptoBalanceInteractor? = null
    private var loading = false
    private var tradingWidgetModel: TradingWidgetModel? = null
    private var accountState: CryptoState = CryptoState.Empty
    //endregion

    //region View
    override fun onLoadStarted() {
        // postValue passes the value to the main thread later, so if onLoadFinished runs before
        // that happens, observers may only ever see false.
        loadingLiveData.postValue(true)
    }

    override fun onLoadFinished() {
        loadingLiveData.postValue(false)
    }

    override fun onRetry(){
        // Only true is ever posted here, and nothing in this class sets the error back to false.
        errorLiveData.postValue(true)
    }

    /**
     * Replaces the whole account state, and observers get the most recently posted value.
     */
    override fun onUpdate(cryptoUserAccountResponse: CryptoState?) {
        accountLiveData.postValue(cryptoUserAccountResponse)
    }
    //endregion
}
