/*
 * Forwards trade confirmation events to a weakly held listener, so each call does nothing once the
 * listener is gone, and the reference must be assigned before the first call. Each method maps to
 * one listener call, which is not always the similarly named one: onRetry triggers onDismiss,
 * onCancel triggers onConfirmClicked, and onConfirm triggers onStart.
 */
package app.tradeconfirm.presenter

import com.banking.nydig.flow.tradeconfirm.controller.TradeConfirmListener
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import java.lang.ref.WeakReference

class TradeConfirmPresenter {

    lateinit var confirmController: WeakReference<TradeConfirmListener>

    fun dismissConfirm() {
        confirmController.get()?.onBackPressed()
    }

    fun onRetry() {
        confirmController.get()?.onDismiss()
    }

    fun showTransactionDetail(transactionDetail: CryptoTransactionDetailModel){
        confirmController.get()?.onDetailLoaded(transactionDetail)
    }

    fun showPendingTransaction(transactionPending: CryptoTransactionPendingModel){
        confirmController.get()?.onPendingTransaction(transactionPending)
    }

    fun onCancel() {
        confirmController.get()?.onConfirmClicked()
    }

    fun onConfirm() {
        confirmController.get()?.onStart()
    }
}
