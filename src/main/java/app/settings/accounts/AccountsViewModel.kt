package app.settings.accounts

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel

/**
 * The accounts on the account preferences screen, in the order the user arranges them.
 */
class AccountsViewModel(val accounts: MutableList<AccountNicknameModel>) {

    /** Reordering needs at least two accounts. */
    fun applyConfigs(configs: AccountPreferencesConfigurationResponseModel.Configs) {
        val sortEnabled = accounts.size > 1
        accounts.forEach { it.applyConfigs(configs, sortEnabled) }
    }

    fun setLabels(invalidError: CharSequence?, inputWarning: CharSequence?, placeholder: CharSequence?,
                  limitWarning: CharSequence?, hideLabel: CharSequence?, showLabel: CharSequence?) {
        accounts.forEach { it.setWarnings(invalidError, inputWarning, placeholder, limitWarning, showLabel, hideLabel) }
    }

    fun preferenceModels(): List<AccountNicknameModel> = accounts

    /** Whether any account can be renamed, hidden or moved. */
    fun isPrimaryEditable(): Boolean =
        accounts.any { it.nicknamesEnabled || it.hideAccountsEnabled || it.dragEnabled }

    fun accountAt(position: Int): AccountNicknameModel? = accounts.getOrNull(position)

    /** -1 when no account has the id. */
    fun positionOfAccountWithId(id: String): Int = accounts.indexOfFirst { it.id == id }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        accounts.add(toPosition, accounts.removeAt(fromPosition))
    }
}
