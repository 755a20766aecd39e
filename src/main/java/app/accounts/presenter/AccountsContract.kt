/*
 * Declares the display callbacks a presenter implements for the accounts screen: loading, errors
 * and account-list results, each carrying either an ErrorResponse or an AccountsResponseModel.
 */
package app.accounts.presenter

import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

interface AccountsContract {
    fun showRetry()
    fun hideContent()
    fun showFatalError(errorResponse: ErrorResponse)
    fun showErrorNotice(errorResponse: ErrorResponse)
    fun showAccountsWithMessage(accountsResponseModel: AccountsResponseModel)
    fun showFilteredAccounts(accountsResponseModel: AccountsResponseModel)
    fun showAllAccounts(accountsResponseModel: AccountsResponseModel)
    fun showAccountsAndMessage(accountsResponseModel: AccountsResponseModel)
    /**
     * Takes one visibility flag instead of separate show and hide calls.
     */
    fun setLoadingVisible(visible: Boolean)
}
