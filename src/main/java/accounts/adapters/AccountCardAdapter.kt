/*
 * Binds a fixed list of account card models to AccountCard views in a RecyclerView and sends taps
 * back through the three callbacks passed in. Each bind sets the card's content, the tap on the
 * whole card and its action link. It also sets the favorite icon, but only for cards with grouping
 * enabled.
 */
package accounts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.AccountCardLayoutBinding

import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.ui.AccountCard

import app.ui.cards.ActionUtilityModel
import app.ui.cards.IconTitleIconModel

class AccountCardAdapter(
    private val accountCards: List<AccountCardModel>,
    private val onAccountCardSelected: ((AccountCardModel) -> Unit),
    private val onActionLinkSelected: ((ActionUtilityModel) -> Unit),
    private val onFavoriteIconSelected: ((IconTitleIconModel) -> Unit)
) : RecyclerView.Adapter<AccountCardAdapter.AccountCardViewHolder>() {

    override fun getItemCount(): Int {
        return accountCards.size
    }

    override fun onBindViewHolder(holder: AccountCardViewHolder, position: Int) {
        val accountCard = accountCards[position]
        holder.card.bindCard(accountCard, position)
        // The listener captures this position's model, and it is set again on every bind, so a
        // recycled holder reports the card it currently shows.
        holder.card.setOnClickListener { onAccountCardSelected(accountCard) }
        holder.card.setActionLinkOnClickListener(accountCard, onActionLinkSelected)
        // When grouping is disabled, this bind leaves the favorite icon's listener untouched.
        if (accountCard.isGroupingEnabled()) {
            holder.card.setFavoriteIconOnClickListener(accountCard, onFavoriteIconSelected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountCardViewHolder {
        val binding = AccountCardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountCardViewHolder(binding.primaryCard)
    }

    inner class AccountCardViewHolder(itemView: AccountCard) : RecyclerView.ViewHolder(itemView) {
        val card = itemView
    }

}
