package com.banking.accounts.models

import com.banking.R

/**
 * A message shown in place of the accounts list: its kind, the text the server sent, and whether the
 * card's top corners are rounded.
 */
data class AccountsMessageModel(
    val type: AccountsMessageType?,
    val description: String?,
    var isCardTopRounded: Boolean
) {
    /**
     * [type] is the value of the response message's type field; the titles and icon are what the
     * accounts widget shows for it in the internal and the external accounts section.
     */
    enum class AccountsMessageType(
        val type: String,
        val drawableResourceId: Int,
        val internalTitleResId: Int?,
        val externalTitleResId: Int?
    ) {
        NO_ACCOUNTS("NO_ACCOUNTS", R.drawable.icon_accounts, R.string.no_account_found, R.string.no_account_found),
        HIDDEN_ACCOUNTS("HIDDEN_ACCOUNTS", R.drawable.icon_accounts, R.string.hidden_account, R.string.hidden_account),
        ERROR("ERROR", R.drawable.error_icon, R.string.no_account_error, R.string.no_account_error),
        DEFAULT("DEFAULT", R.drawable.icon_accounts, null, null)
    }
}
