/*
 * Implements the account preferences contract by forwarding each call to a listener held through a
 * weak reference, so the presenter never keeps that listener alive. loadConfig stores the
 * configuration response and pushes the page labels. Later calls read localized strings from that
 * stored response, so error texts and account labels stay null until it is loaded. showAccounts
 * wraps a non-empty list in a view model with configs and labels applied, and reports an empty
 * list as a no-account error. Three lookup methods share the code constants to map an error code
 * to a title, subtitle and support code.
 */
package app.accountpreferences.presenter

import app.settings.accounts.AccountNicknameModel
import app.settings.accounts.AccountPreferenceLabels
import app.settings.accounts.AccountPreferencesError
import app.settings.accounts.AccountsViewModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateListener
import java.lang.ref.WeakReference

/**
 * These are the error codes the lookups recognize; any other code passed to showAccountsError
 * falls back to the UNDEFINED texts.
 */
private const val UNDEFINED = 1000
private const val FEATURE_NO_ACCESS = 1001
private const val NO_ACCOUNT = 1002

class AccountPreferencesPresenter: AccountPreferencesContract{

    /**
     * Must be assigned before any contract method runs, because reading an unassigned lateinit
     * throws. Once the listener is collected or reset clears the reference, every forwarding call
     * does nothing.
     */
    lateinit var controller: WeakReference<AccountPreferencesStateListener>
    var config: AccountPreferencesConfigurationResponseModel? = null

    override fun showLoading() {
        controller.get ()?.startLoading()
    }

    override fun hideLoading() {
        controller.get ()?.stopLoading()
    }

    /**
     * Drops the stored config, empties the listener's view model, then clears the reference.
     * Clearing must come last, because the view model update goes through that same reference.
     */
    override fun reset() {
        this.config = null
        controller.get()?.setAccountsViewModel(null)
        controller.clear()
    }

    override fun showAccountsError(errorCode: Int) {
        controller.get()?.stopEditing()
        controller.get()?.showError(AccountPreferencesError(
            errorCode = errorCode,
            localizedTitle = getErrorMessage(errorCode),
            localizedSubtitle = getErrorSubMessage(errorCode),
            noAccessCode = getFeatureNoAccessCode(errorCode)
        ))
    }

    /**
     * A preferred account maps to saving state 2 and any other to 3; showInitialState uses 1.
     */
    override fun showAccountStatus(isPreferred: Boolean){
        controller.get()?.setSavingState(if (isPreferred) 2 else 3)
    }

    override fun hasConfig(): Boolean {
        return config != null
    }


    override fun showInitialState() {
        controller.get()?.setSavingState(1)
    }

    /**
     * An empty list stops editing and shows the NO_ACCOUNT error instead of setting a view model.
     */
    override fun showAccounts(accounts: MutableList<AccountNicknameModel>) {
        if (accounts.isEmpty()) {
            //NO ACCOUNTS ERROR
            controller.get()?.stopEditing()
            controller.get()?.showError(AccountPreferencesError(
                errorCode = NO_ACCOUNT,
                localizedTitle = getErrorMessage(NO_ACCOUNT),
                localizedSubtitle = getErrorSubMessage(NO_ACCOUNT),
                noAccessCode = getFeatureNoAccessCode(NO_ACCOUNT)
            ))
        }
        else {
            val accountsViewModel = AccountsViewModel(accounts)
            // With no config loaded, default Configs are applied, but all six labels below are
            // null.
            val configs = config?.configs ?: AccountPreferencesConfigurationResponseModel.Configs()

            accountsViewModel.applyConfigs(configs)
            accountsViewModel.setLabels(
                config?.configs?.localization?.accountPreferencesNicknameInvalidError,
                config?.configs?.localization?.warningNicknameInput,
                config?.configs?.localization?.accountPreferencesNicknameLabel,
                config?.configs?.localization?.accountPreferencesNicknameSoftLimitWarning,
                config?.configs?.localization?.accountPreferencesHideLabel,
                config?.configs?.localization?.accountPreferencesShowAccountLabel
            )

            controller.get()?.setAccountsViewModel(accountsViewModel)
        }
    }

    override fun openAccount(modelId: String) {
        controller.get ()?.setUpdatePreferenceModelId(modelId)
    }

    /**
     * Stores the config before building the labels, so later showAccounts calls and error lookups
     * read the same response.
     */
    override fun loadConfig(config: AccountPreferencesConfigurationResponseModel) {
        this.config = config
        val labels = AccountPreferenceLabels(
            pageTitle = config.configs?.localization?.accountPreferencesPageTitle,
            reorder = config.configs?.localization?.accountPreferencesIndex,
            detachAccount = config.configs?.localization?.accountPreferencesDropped,
            attachAccount = config.configs?.localization?.accountPreferencesChecked,
            rearrange = config.configs?.localization?.accountPreferencesGrabbed,
            drop = config.configs?.localization?.accountPreferencesDroppedat
        )
        controller.get()?.setLocalizationViewModel(labels)
    }

    override fun hideError() {
        controller.get ()?.stopEditing()
    }

    override fun showDialog(errorCode: Int) {
        controller.get ()?.setGenericErrorCode(errorCode)
    }

    override fun showDetails() {
        controller.get ()?.startEditing()
    }

    /**
     * Returns the support code only for FEATURE_NO_ACCESS. Every other code gives an empty string,
     * while FEATURE_NO_ACCESS with no config gives null.
     */
    fun getFeatureNoAccessCode(errorCode: Int): String? {
        var message: String? = ""
        when(errorCode){
            FEATURE_NO_ACCESS -> {
                message = config?.configs?.localization?.featureNoAccessSupportCode
            }
        }
        return message
    }

    fun getErrorSubMessage(errorCode: Int): String? {
        var message: String? = null

        when(errorCode){
            UNDEFINED -> {
                message = config?.configs?.localization?.accountsErrorDataSafe
            }
            NO_ACCOUNT -> {
                message = config?.configs?.localization?.accountsNoAccountsEligibleText
            }
            FEATURE_NO_ACCESS -> {
                message = config?.configs?.localization?.featureNoAccessSubMsg
            }
            else -> {
                message = config?.configs?.localization?.accountsErrorDataSafe
            }
        }

        return message
    }

    /**
     * For example, code 1001 yields featureNoAccessMsg, and code 500 falls to the else branch and
     * gets the same text as UNDEFINED. With no config, every branch returns null.
     */
    fun getErrorMessage(errorCode: Int): String? {
        var message: String? = null

        when(errorCode){
            UNDEFINED -> {
                message = config?.configs?.localization?.accountsErrorAccountsUnavailable
            }
            NO_ACCOUNT -> {
                message = config?.configs?.localization?.accountsNoAccountsLabelText
            }
            FEATURE_NO_ACCESS -> {
                message = config?.configs?.localization?.featureNoAccessMsg
            }
            else -> {
                message = config?.configs?.localization?.accountsErrorAccountsUnavailable
            }
        }

        return message
    }
}
