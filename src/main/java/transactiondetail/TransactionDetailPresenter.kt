package transactiondetail

import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.flow.transactiondetail.controller.TransactionDetailActions
import java.lang.ref.WeakReference

class TransactionDetailPresenter
{
    // Must be set through setController before any lifecycle method runs, or lateinit throws.
    lateinit var controller: WeakReference<TransactionDetailActions>

    // Each step forwards to a differently named action of the state manager: hiding the loader
    // views the receipt, showing it shares, a missing id dismisses.
    fun hideLoading() { controller.get()?.onViewReceipt() }

    fun showLoading()
    {
        controller.get()?.onShareReceipt()
    }

    fun showMissingTransactionId() { controller.get()?.onDismissed() }

    fun showTransactionItem(transactionDetail: TransactionDetailItem) {  controller.get()?.onItemSelected(transactionDetail) }

    fun showTransactionError() { controller.get()?.onRetryClicked() }
}
