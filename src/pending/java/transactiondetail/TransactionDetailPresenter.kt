package transactiondetail

import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.flow.transactiondetail.controller.TransactionDetailActions
import java.lang.ref.WeakReference

class TransactionDetailPresenter
{
    // Must be set through setController before any lifecycle method runs, or lateinit throws.
    lateinit var controller: WeakReference<TransactionDetailActions>

    // Each lifecycle method forwards to a differently named action: resume views the receipt,
    // pause shares it, stop dismisses.
    fun onResume() { controller.get()?.onViewReceipt() }

    fun setController(controller: WeakReference<TransactionDetailActions>) { this.controller = controller }

    fun onPause()
    {
        controller.get()?.onShareReceipt()
    }

    fun onStop() { controller.get()?.onDismissed() }

    fun showTransactionDetail(transactionDetail: TransactionDetailItem) {  controller.get()?.onItemSelected(transactionDetail) }

    fun refresh() { controller.get()?.onRetryClicked() }
}
