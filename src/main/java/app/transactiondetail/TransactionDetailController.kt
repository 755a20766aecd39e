/*
 * Shows the details of one crypto transaction, either from a model passed in a Bundle or by
 * fetching it by id through CryptoTradeClient. handleBundle picks the path. A fetch shows loading,
 * and the private TransactionDetailCallback hides it and forwards the result to the presenter. The
 * repository and presenter are lateinit and must be set before handleBundle or loadTransaction is
 * called.
 */
package app.transactiondetail

import android.os.Bundle
import app.crypto.user.CryptoTradeClient
import app.crypto.user.CryptoTransactionListener
import transactiondetail.TransactionDetailPresenter
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel

class TransactionDetailController {

    private lateinit var repository: CryptoTradeClient
    private lateinit var presenter: TransactionDetailPresenter

    /**
     * Created once per controller and reused for every fetch; as an inner class it reaches this
     * controller's presenter.
     */
    private val transactionCallback = TransactionDetailCallback()

    fun getPresenter(): TransactionDetailPresenter {
        return presenter
    }

    fun getRepository(): CryptoTradeClient {
        return repository
    }

    fun loadTransaction(transactionId: String) {
        getPresenter().showLoading()
        getRepository().fetchCryptoTransaction(transactionCallback, transactionId)
    }

    fun setPresenter(presenter: TransactionDetailPresenter) {
        this.presenter = presenter
    }

    fun setRepository(repository: CryptoTradeClient) {
        this.repository = repository
    }

    fun handleBundle(bundle: Bundle) {

        val isConfirmation = bundle.getBoolean("TRANSACTION_IS_CONFIRMATION", false)

        // A supplied detail model takes priority over an id. The method returns here even when the
        // stored value is not a CryptoTransactionDetailModel, and in that case nothing is shown.
        if (bundle.containsKey("TRANSACTION_DETAIL")) {

            val transactionDetail: Any? = bundle.get("TRANSACTION_DETAIL")
            (transactionDetail as? CryptoTransactionDetailModel)?.let { model ->
                showTransactionDetail(model, isConfirmation)
            }

            return
        }

        // With no detail model, a missing id shows a generic error, an empty id shows the
        // missing-id message, and any other id such as "42" is fetched.
        when (val transactionId = bundle.getString("TRANSACTION_ID")) {
            null -> getPresenter().showTransactionError()
            "" -> getPresenter().showMissingTransactionId()
            else -> loadTransaction(transactionId)
        }
    }

    private fun showTransactionDetail(transactionDetail: CryptoTransactionDetailModel,
                                      isConfirmation: Boolean) {
        getPresenter().showTransactionItem(
            TransactionDetailItem(transactionDetail, isConfirmation))
    }

    private inner class TransactionDetailCallback: CryptoTransactionListener {

        override fun onGetCryptoTransactionSuccess(transactionDetail: CryptoTransactionDetailModel) {

            getPresenter().hideLoading()
            // Fetched transactions are always shown with isConfirmation false, so only a bundled
            // model can carry the confirmation flag.
            showTransactionDetail(transactionDetail, false)
        }

        override fun onGetCryptoTransactionFailure(error: ErrorResponse) {

            getPresenter().hideLoading()
            getPresenter().showTransactionError()
        }
    }
}
