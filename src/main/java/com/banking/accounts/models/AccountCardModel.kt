package com.banking.accounts.models

import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel

/**
 * One account card of the accounts widget: the account's feature card, whether the widget groups
 * the accounts (favorites apart), and whether this card is in the favorites group.
 */
data class AccountCardModel(
    val featureCard: AccountFeatureCardModel,
    private val groupingEnabled: Boolean,
    val isFavoriteGroup: Boolean
) {
    fun isGroupingEnabled(): Boolean = groupingEnabled
}
