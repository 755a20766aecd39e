/*
 * ListAdapter over transaction summaries that diffs with TransactionDiffCallbacks and creates one
 * TransactionViewHolder per row. When a listener is given, it asks that listener for a click
 * listener for each bound model.
 */
package crypto.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding2.CryptoTransactionItemBinding
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel

class TransactionsAdapter(val listener: TransactionsAdapterListener?)
    : ListAdapter<CryptoTransactionSummaryModel, TransactionViewHolder>(TransactionDiffCallbacks.diffCallback) {
    interface TransactionsAdapterListener {
        fun createClickListener(model: CryptoTransactionSummaryModel): View.OnClickListener
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val model = currentList[position]
        holder.bind(model)
        // With a null listener, rows get no click handler; otherwise each bind replaces the
        // handler so that it refers to the model now in that row.
        listener?.run {
            holder.binding.root.setOnClickListener(this.createClickListener(model))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        val views = CryptoTransactionItemBinding.inflate(inflater, parent, false)
        val holder = TransactionViewHolder(views)
        return holder
    }
}
