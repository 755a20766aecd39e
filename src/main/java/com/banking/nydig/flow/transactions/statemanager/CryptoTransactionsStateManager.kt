package com.banking.nydig.flow.transactions.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.nydig.network.models.RoundedCornerDialogContents
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

/**
 * Keeps what the transactions list shows across recreation: the loading flag, the last response
 * and the dialog to show. Values are posted, so the presenter may call from any thread.
 */
class CryptoTransactionsStateManager : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val transactions = MutableLiveData<CryptoTransactionsResponseModel?>()
    private val dialog = MutableLiveData<RoundedCornerDialogContents?>()

    val loadingState: LiveData<Boolean> get() = loading
    val transactionsResponse: LiveData<CryptoTransactionsResponseModel?> get() = transactions
    val dialogContents: LiveData<RoundedCornerDialogContents?> get() = dialog

    fun hideLoading() {
        loading.postValue(false)
    }

    fun showTransactions(model: CryptoTransactionsResponseModel?) {
        transactions.postValue(model)
    }

    fun showErrorDialog(contents: RoundedCornerDialogContents?) {
        dialog.postValue(contents)
    }
}
