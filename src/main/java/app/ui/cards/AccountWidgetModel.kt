/*
 * Mutable holder grouping an optional accounts response, accounts message, masked card number and
 * action, all starting null.
 */
package app.ui.cards

import com.banking.accounts.models.AccountsMessageModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ActionModel

class AccountWidgetModel {
    var accountsResponse: AccountsResponseModel? = null
    var accountsMessage: AccountsMessageModel? = null
    var maskedCard: MaskedCardNumber? = null
    var action: ActionModel? = null

}
