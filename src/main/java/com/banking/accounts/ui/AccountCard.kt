/*
 * Fills one account card from its model and wires its click listeners. bindCard must run first: it
 * stores the icon model it binds, and setFavoriteIconOnClickListener attaches the favorite
 * listener only when that stored model carries the same account id as the model passed in. The
 * action listener wraps the first action and the first utility of the card, each tagged with the
 * card's id.
 */
package com.banking.accounts.ui

import accounts.adapters.AccountAttributesAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.AccountCardViewBinding
import app.ui.cards.ActionUtilityModel
import app.ui.cards.IconTitleIconModel
import com.banking.accounts.models.AccountCardModel

/**
 * One account of the accounts widget: its name with the favorite icon, its number, its attribute
 * rows and its first action and utility buttons.
 */
class AccountCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent true, so the card's views become children of this FrameLayout
     * itself.
     */
    private val binding = AccountCardViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The icon model from the last bindCard call, null until the first one; the favorite listener
     * is attached only through it.
     */
    private var iconTitleIconModel: IconTitleIconModel? = null

    /**
     * The favorite icon shows only when the widget groups its accounts; it is drawn selected for a
     * card of the favorites group.
     */
    fun bindCard(model: AccountCardModel, position: Int) {
        val card = model.featureCard
        val details = card.details
        // The nickname wins unless it is null or blank, so a nickname of "  " falls back to the
        // description; with no details the title is null.
        val title = details?.nickname?.takeIf { it.isNotBlank() } ?: details?.description
        val iconModel = IconTitleIconModel(
            null,
            title,
            if (model.isGroupingEnabled()) android.R.drawable.btn_star else 0,
            model.isFavoriteGroup,
            card.id
        )
        iconTitleIconModel = iconModel
        binding.iconLabelIconView.bind(iconModel)
        binding.metaDataView.text = details?.displayAccountNumber
        // The number row collapses when the account number is null or empty.
        binding.metaDataView.visibility = if (details?.displayAccountNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.attributesList.layoutManager = LinearLayoutManager(context)
        // Each bind builds a new adapter over this card's attributes.
        binding.attributesList.adapter = AccountAttributesAdapter(card.attributes)
        binding.actionUtilityView.bindLabels(card.actions, card.utilities)
        binding.warningMessageView.visibility = View.GONE
        // Position is zero-based, so position 0 with title "Savings" reads "1 Savings".
        contentDescription = "${position + 1} $title"
    }

    fun setActionLinkOnClickListener(model: AccountCardModel, onActionLinkSelected: (ActionUtilityModel) -> Unit) {
        val card = model.featureCard
        // firstOrNull gives null for an empty actions or utilities list, so each wrapper may carry
        // no link.
        binding.actionUtilityView.setActionLinkOnClickListener(
            ActionUtilityModel(card.actions.firstOrNull(), card.id),
            ActionUtilityModel(card.utilities.firstOrNull(), card.id),
            onActionLinkSelected
        )
    }

    fun setFavoriteIconOnClickListener(model: AccountCardModel, onFavoriteIconSelected: (IconTitleIconModel) -> Unit) {
        // Returns without a listener when nothing is bound yet or the stored icon belongs to
        // another account, as when the view was bound for a different card.
        val iconModel = iconTitleIconModel?.takeIf { it.actionId == model.featureCard.id } ?: return
        binding.iconLabelIconView.setRightIconClickListener(iconModel, onFavoriteIconSelected)
    }
}
