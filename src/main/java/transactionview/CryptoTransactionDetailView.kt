package transactionview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding2.CryptoToolbarBinding
import app.binding2.TransactionDetailBinding
import app.format.AmountFormatter
import app.session.SessionState
import app.ui.message.IconMessageModel
import com.banking.nydig.R
import com.banking.nydig.flow.transactiondetail.TransactionDetailItem
import com.banking.nydig.flow.transactiondetail.controller.TransactionDetailNavigation
import com.banking.nydig.network.models.response.CryptoTransactionSide

/**
 * Receipt of one crypto trade: a title, one row per receipt value in the detail list, the
 * disclosure, and the trade-more and go-to-accounts exits.
 */
class CryptoTransactionDetailView(
    private val context: Context,
    private val navigation: TransactionDetailNavigation,
    layoutInflater: LayoutInflater
) {

    private val binding = TransactionDetailBinding.inflate(layoutInflater)

    val rootView: View
        get() = binding.root

    fun getToolbarView(): CryptoToolbarBinding = binding.toolbarLayout

    fun initViews() {
        val model = SessionState.tradeWidgetConfigsModel
        binding.tradeMore.text = model.tradeMoreBitcoinButtonText
        binding.tradeMore.setOnClickListener { navigation.onDone() }
        binding.goToAccounts.text = model.goToAccountsButtonText
        binding.goToAccounts.setOnClickListener { navigation.onClose() }
        binding.tvDisclosure.text = model.receiptDisclaimer
        binding.errorMessageView.visibility = View.GONE
    }

    /**
     * The receipt and its exits are held back while the transaction loads.
     */
    fun setLoading(loading: Boolean) {
        binding.mainContent.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        binding.tradeMore.isEnabled = !loading
        binding.goToAccounts.isEnabled = !loading
    }

    fun showError(message: String) {
        binding.mainContent.visibility = View.GONE
        binding.errorMessageView.visibility = View.VISIBLE
        binding.errorMessageView.showMessage(
            IconMessageModel(R.drawable.error_icon, message, R.color.error_icon_message_view_background)
        )
    }

    /**
     * A buy pays dollars from the checking account and receives bitcoin; a sell the other way.
     * A void transaction keeps its rows but its title takes the void colour.
     */
    fun showTransactionDetail(item: TransactionDetailItem, isVoid: Boolean) {
        val model = SessionState.tradeWidgetConfigsModel
        val isBuy = item.getSide() == CryptoTransactionSide.BUY
        binding.errorMessageView.visibility = View.GONE
        binding.mainContent.visibility = View.VISIBLE
        binding.transactionTitle.text = if (isBuy) model.buyConfirmationText else model.sellConfirmationText
        if (isVoid) {
            binding.transactionTitle.setTextColor(ContextCompat.getColor(context, R.color.crypto_transaction_void))
        }

        val bitcoin = AmountFormatter.formatBtc(item.transactionQuantity)
        // Dollar amounts as they are (formatCurrency reads typed digits as cents).
        val payment = with(AmountFormatter) { item.getPaymentAmount().toString().formatCurrency2() }
        val receive = with(AmountFormatter) { item.getReceiveAmount().toString().formatCurrency2() }
        val rows = binding.detailView.root
        rows.removeAllViews()
        addRow(model.fromLabelText, if (isBuy) "${item.checkingAccountNumber} $payment" else bitcoin)
        addRow(model.toLabelText, if (isBuy) bitcoin else "${item.checkingAccountNumber} $receive")
        addRow(model.priceHeadingText, with(AmountFormatter) { item.exchangeRate.toString().formatCurrency2() })
        addRow(model.amountLabelText, with(AmountFormatter) { item.totalAmount.toString().formatCurrency2() })
        addRow(null, item.accountHolderName)
        addRow(null, item.transactionReceiptId)
    }

    private fun addRow(label: String?, value: String) {
        val row = TextView(context)
        row.text = if (label.isNullOrEmpty()) value else "$label $value"
        binding.detailView.root.addView(row)
    }
}
