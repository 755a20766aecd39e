/*
 * Holds the trade-confirmation screen's state as LiveData in a ViewModel, so it outlives
 * configuration changes. Callbacks from the confirm flow write into the fields with postValue.
 * Screen code observes the read-only LiveData returned by the get...Data methods. Each get...Data
 * method returns the same object as its get...State or get...Model twin, only typed as LiveData so
 * an observer cannot write through it.
 */
package com.banking.nydig.flow.tradeconfirm.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.tradeconfirm.controller.TradeConfirmListener
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import app.crypto.trade.CryptoTradeInteractor

class CryptoTradeConfirmStateManager : ViewModel(), TradeConfirmListener {

    /**
     * Each flag starts false, and each MutableLiveData is created on first access. The default
     * lazy lock makes concurrent first reads share one instance.
     */
    private val currentLoadingState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val currentDataLoadedState: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val currentServerErrorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    private val currentBalanceExceededErrorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(
            false
        )
    }
    /**
     * Holds null until the first post, so observers receive null first and must handle it.
     */
    private val currentTransactionPendingModel: MutableLiveData<CryptoTransactionPendingModel> by lazy { MutableLiveData<CryptoTransactionPendingModel>(null) }
    private val currentTransactionConfirmedModel: MutableLiveData<CryptoTransactionDetailModel> by lazy { MutableLiveData<CryptoTransactionDetailModel>(null) }

    var listener: CryptoTradeInteractor? = null

    /**
     * postValue may be called off the main thread, and observers get the value on the main thread.
     * If several posts land before dispatch, only the last one is delivered.
     */
    override fun onDetailLoaded(transaction: CryptoTransactionDetailModel) {
        getTransactionConfirmedModel().postValue(transaction)
    }

    fun getBalanceExceededErrorData(): LiveData<Boolean> {
        return getBalanceExceededErrorState()
    }

    fun getBalanceExceededErrorState(): MutableLiveData<Boolean> {
        return currentBalanceExceededErrorState
    }


    fun getTransactionConfirmedData(): LiveData<CryptoTransactionDetailModel> {
        return getTransactionConfirmedModel()
    }

    fun getTransactionConfirmedModel(): MutableLiveData<CryptoTransactionDetailModel> {
        return currentTransactionConfirmedModel
    }

    /**
     * Raises the loading flag when confirm is pressed; onBackPressed lowers it again.
     */
    override fun onConfirmClicked() {
        getLoadingState().postValue(true)
    }

    fun getDataLoadedData(): LiveData<Boolean> {
        return getDataLoadedState()
    }

    fun getDataLoadedState(): MutableLiveData<Boolean> {
        return currentDataLoadedState
    }

    override fun onBackPressed() {
        getLoadingState().postValue(false)
    }

    fun getLoadingData(): LiveData<Boolean> {
        return getLoadingState()
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return currentLoadingState
    }

    override fun onStart() {
        getServerErrorState().postValue(true)
    }

    fun getServerErrorState(): MutableLiveData<Boolean> {
        return currentServerErrorState
    }

    fun getServerErrorData(): LiveData<Boolean> {
        return getServerErrorState()
    }

    /**
     * Posting a new quote also clears the balance-exceeded flag, so a fresh quote hides an earlier
     * error.
     */
    override fun onPendingTransaction(transactionPending: CryptoTransactionPendingModel) {
        getTransactionPendingModel().postValue(transactionPending)
        getBalanceExceededErrorState().postValue(false)
    }

    override fun onDismiss() {
        getBalanceExceededErrorState().postValue(true)
    }

    fun getTransactionPendingData(): LiveData<CryptoTransactionPendingModel> {
        return getTransactionPendingModel()
    }

    fun getTransactionPendingModel(): MutableLiveData<CryptoTransactionPendingModel> {
        return currentTransactionPendingModel
    }
}
