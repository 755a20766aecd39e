/*
 * Declares what a presenter offers the account preferences screen: loading indicators, error
 * display by integer code, saving-state updates, showing the account list, opening an account, and
 * loading the screen configuration, plus a check for whether that configuration is held.
 */
package app.accountpreferences.presenter

import app.settings.accounts.AccountNicknameModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

interface AccountPreferencesContract {
    fun showLoading()
    fun hideLoading()
    fun reset()
    fun showAccountsError(errorCode: Int)
    fun hasConfig(): Boolean
    fun showInitialState()
    fun showAccountStatus(status: Boolean)
    fun showAccounts(list: MutableList<AccountNicknameModel>)
    fun openAccount(id: String)
    fun loadConfig(model: AccountPreferencesConfigurationResponseModel)
    fun hideError()
    fun showDialog(errorCode: Int)
    fun showDetails()
}
