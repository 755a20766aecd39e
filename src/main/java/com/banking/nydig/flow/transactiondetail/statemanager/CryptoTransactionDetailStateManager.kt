/*
 * Holds the transaction-detail screen's state as LiveData, exposing read-only views of private
 * mutable holders that are created lazily on first access. Each action callback posts either one
 * fixed value or the selected item to one holder, and observers receive it on the main thread.
 */
package com.banking.nydig.flow.transactiondetail.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.flow.transactiondetail.controller.TransactionDetailActions
import app.transactiondetail.TransactionDetailController

class CryptoTransactionDetailStateManager : ViewModel(), TransactionDetailActions {

    internal var navigator: TransactionDetailController? = null

    private val currentLoadingState by lazy { MutableLiveData(false) }
    val loadingLiveData: LiveData<Boolean> get() = currentLoadingState

    private val currentServerErrorState by lazy { MutableLiveData(false) }
    val serverErrorLiveData: LiveData<Boolean> get() = currentServerErrorState

    /**
     * Starts as null rather than false, so an observer can tell that nothing has been posted yet
     * apart from an explicit false.
     */
    private val currentTransactionErrorState by lazy<MutableLiveData<Boolean?>> { MutableLiveData(null) }
    val transactionErrorLiveData: LiveData<Boolean?> get() = currentTransactionErrorState

    //Data
    private val currentTransactionDetailState by lazy<MutableLiveData<TransactionDetailItem>> { MutableLiveData(null) }
    val transactionDetailLiveData: LiveData<TransactionDetailItem> get() = currentTransactionDetailState

    /**
     * postValue may be called from any thread. If several posts arrive before the main thread
     * runs, only the last value is delivered.
     */
    override fun onRetryClicked() {
        currentTransactionErrorState.postValue(true)
    }

    override fun onShareReceipt() {
        currentLoadingState.postValue(true)
    }

    override fun onViewReceipt() {
        currentLoadingState.postValue(false)
    }

    override fun onDismissed() {
        currentServerErrorState.postValue(true)
    }

    override fun onItemSelected(transactionDetail: TransactionDetailItem) {
        currentTransactionDetailState.postValue(transactionDetail)
    }
}
