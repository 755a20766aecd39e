/*
 * Supplies the DiffUtil callback that the transactions adapter hands to ListAdapter: rows are
 * matched by id, and a matched row is rebound only when equals reports a change.
 */
package crypto.transactions

import androidx.recyclerview.widget.DiffUtil
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel

object TransactionDiffCallbacks {
    val diffCallback = object : DiffUtil.ItemCallback<CryptoTransactionSummaryModel>() {
        override fun areItemsTheSame(
            oldItem: CryptoTransactionSummaryModel,
            newItem: CryptoTransactionSummaryModel
        ): Boolean {
            // Identity rests on id alone, so a transaction whose other fields change keeps its row
            // and is treated as a content change.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CryptoTransactionSummaryModel,
            newItem: CryptoTransactionSummaryModel
        ): Boolean {
            return oldItem == newItem
        }
    }
}
