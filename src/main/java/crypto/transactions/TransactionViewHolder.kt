/*
 * Binds one transaction summary into a list row: it formats the amount, date and BTC quantity,
 * picks a bought or sold label, and shows a void or pending status. RecyclerView reuses holders,
 * so bind sets every field on each call, and applyColors recolors all text views according to
 * whether the row is void.
 */
package crypto.transactions

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CryptoTransactionItemBinding
import app.format.AmountFormatter
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel
import androidx.core.content.ContextCompat
import java.time.format.DateTimeFormatter

class TransactionViewHolder(val binding: CryptoTransactionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * One formatter is shared by all holders; the pattern ends with a literal 'ET' suffix, so
         * the zone shown is fixed text rather than taken from the date.
         */
        val dateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy h:mm a 'ET'", Utils.getSupportedLocale())
    }

    fun bind(model: CryptoTransactionSummaryModel?) {
        val views = binding

        // A null model hides the whole row so that it does not show stale content from its last
        // use.
        if (model == null) {
            views.root.visibility = View.GONE
            return
        } else {
            views.root.visibility = View.VISIBLE
        }

        views.amount.text = with(AmountFormatter) { model.amount.toString().formatCurrency2() }
        // The New York zone id is passed to getCreatedDate, and the formatter then appends its
        // fixed 'ET' text.
        views.date.text = dateFormatter.format(model.getCreatedDate("America/New_York"))
        views.quantity.text = AmountFormatter.formatBtc(model.quantity)

        when (model.getParsedSide()) {
            CryptoTransactionSide.BUY -> {
                views.side.setText(R.string.transaction_bought)
            }
            CryptoTransactionSide.SELL -> {
                views.side.setText(R.string.transaction_sold)
            }
            else -> {
                views.side.text = null
            }
        }

        // Void takes precedence over pending when both flags are set; each branch sets the status
        // visibility and the colors so nothing carries over from a recycled row.
        if (model.isVoid) {
            views.status.setText(R.string.transaction_void)
            views.status.visibility = View.VISIBLE
            applyColors(models = views, isVoid = true)
        } else if (model.isPending) {
            views.status.setText(R.string.transaction_pending)
            views.status.visibility = View.VISIBLE
            applyColors(models = views, isVoid = false)
        } else {
            views.status.text = null
            views.status.visibility = View.GONE
            applyColors(models = views, isVoid = false)
        }
    }

    fun getColor(resId: Int): Int {
        return ContextCompat.getColor(binding.root.context, resId)
    }

    fun applyColors(models: CryptoTransactionItemBinding, isVoid: Boolean) {
        val headerColor =
            if (isVoid) getColor(R.color.crypto_transaction_void) else getColor(R.color.crypto_transaction_header_normal)
        val bodyColor =
            if (isVoid) getColor(R.color.crypto_transaction_void) else getColor(R.color.crypto_transaction_body_normal)

        models.side.setTextColor(headerColor)
        models.amount.setTextColor(headerColor)

        models.date.setTextColor(bodyColor)
        models.quantity.setTextColor(bodyColor)
        models.status.setTextColor(bodyColor)

        // Status is always italic, and bold italic when void; passing the current typeface keeps
        // its family and changes only the style.
        val style = if (isVoid) Typeface.BOLD_ITALIC else Typeface.ITALIC
        models.status.setTypeface(models.status.getTypeface(), style)
    }
}
