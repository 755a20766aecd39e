/*
 * Turns accounts results into calls on an AccountsStateObserver. Each contract method hands the
 * controller either an AccountsResponseModel, an ErrorResponse or a freshly built
 * AccountWidgetModel. The list paths (showFilteredAccounts, showAllAccounts) also pass the
 * response to AccountsCache and then emit the RegDD text and the utility card. The message paths
 * build a message model and emit only the utility card afterwards. The controller must be assigned
 * before any contract method runs, since every one of them reaches it.
 */
package app.accounts.presenter

import app.cache.AccountsCache
import logging.Logger
import app.ui.cards.AccountWidgetModel
import app.ui.cards.MaskedCardNumber
import com.banking.accounts.controllers.AccountsStateObserver
import com.banking.accounts.models.AccountsMessageModel
import com.banking.accounts.models.AccountsMessageModel.AccountsMessageType
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AccountsResponseModel.AccountFeatureCardModel
import com.banking.core.models.response.ErrorResponse

class AccountsPresenter : AccountsContract {

    /**
     * This is set from outside after construction; as a lateinit property it throws
     * UninitializedPropertyAccessException if any contract method runs before it is assigned.
     */
    lateinit var controller: AccountsStateObserver

    /**
     * This only asks the controller to show its loading state; no retry logic lives here.
     */
    override fun showRetry() {
        controller.showLoading()

    }

    override fun hideContent() {
        controller.hideLoading()
    }

    /**
     * Fatal errors go to the external-accounts error channel, while showErrorNotice uses the
     * current-accounts one; neither touches the cache.
     */
    override fun showFatalError(errorResponse: ErrorResponse) {
        controller.setExternalAccountsError(errorResponse)
    }

    override fun showErrorNotice(errorResponse: ErrorResponse) {
        controller.setCurrentAccountsError(errorResponse)
    }

    /**
     * Sends the message to the current-accounts channel. Top corners are rounded only when the
     * utility list is non-null and non-empty: one utility gives true, while null or empty gives
     * false. The utility card is then offered through showUtilityCard.
     */
    override fun showAccountsWithMessage(accountsResponseModel: AccountsResponseModel) {
        val viewModel = AccountWidgetModel()
        val accountsMessage = buildMessageModel(accountsResponseModel)
        accountsMessage.isCardTopRounded = accountsResponseModel.utilities.isNullOrEmpty().not()
        viewModel.accountsMessage = accountsMessage
        viewModel.accountsResponse = accountsResponseModel
        controller.setCurrentAccountsMessage(viewModel)
        showUtilityCard(accountsResponseModel)
    }

    /**
     * The controller receives the filtered result, but handleAccountsResponse gets the unfiltered
     * response, so the cache, the RegDD text and the utility card see every account.
     */
    override fun showFilteredAccounts(accountsResponseModel: AccountsResponseModel) {
        val viewModel = AccountWidgetModel()
        viewModel.accountsResponse = filterAccountCards(accountsResponseModel)
        controller.setCurrentAccountsViewModel(viewModel)
        handleAccountsResponse(accountsResponseModel)
    }

    /**
     * Unlike showFilteredAccounts, the whole response goes to the external-accounts live data with
     * no visibility filtering.
     */
    override fun showAllAccounts(accountsResponseModel: AccountsResponseModel) {
        controller.setExternalAccountsLiveData(accountsResponseModel)
        handleAccountsResponse(accountsResponseModel)
    }

    /**
     * Works like showAccountsWithMessage but targets the external-accounts message channel. It
     * tests utilities with isEmpty, which expects a non-null list.
     */
    override fun showAccountsAndMessage(accountsResponseModel: AccountsResponseModel) {
        val viewModel = AccountWidgetModel()
        val accountsMessage = buildMessageModel(accountsResponseModel)
        accountsMessage.isCardTopRounded = accountsResponseModel.utilities.isEmpty().not()
        viewModel.accountsMessage = accountsMessage
        viewModel.accountsResponse = accountsResponseModel
        controller.setExternalAccountsMessage(viewModel)
        showUtilityCard(accountsResponseModel)
    }

    /**
     * Passes the loading flag unchanged to the controller's reset-accounts-view call.
     */
    override fun setLoadingVisible(visible: Boolean) {
        controller.setResetAccountsView(visible)
    }

    /**
     * The cache is updated and then saved before any view emission, so it already holds this
     * response when the RegDD text and utility card are sent.
     */
    private fun handleAccountsResponse(accountsResponseModel: AccountsResponseModel) {
        AccountsCache.updateAccounts(accountsResponseModel)
        AccountsCache.saveAccounts(accountsResponseModel)
        showRegDdText(accountsResponseModel)
        showUtilityCard(accountsResponseModel)
    }

    /**
     * Keeps only the favorites and otherAccounts entries that pass isVisibleAccount. The filtered
     * lists are assigned on the object returned by copy(); its other fields come through as copy()
     * provides them.
     */
    private fun filterAccountCards(originalResponse: AccountsResponseModel): AccountsResponseModel {
        val copiedModel = originalResponse.copy()
        copiedModel.favorites = copiedModel.favorites.filter { isVisibleAccount(it) }
        copiedModel.otherAccounts = copiedModel.otherAccounts.filter { isVisibleAccount(it) }
        return copiedModel
    }

    private fun buildMessageModel(originalResponse: AccountsResponseModel): AccountsMessageModel {
        val type = originalResponse.message?.type
        val message = originalResponse.message?.label?.getStringForLocale(Utils.getSupportedLocale())
        // Any unknown or missing type, including a null message, falls back to DEFAULT; the third
        // argument (top corners rounded, set once the utilities are known) always starts false.
        return when (type) {
            AccountsMessageType.NO_ACCOUNTS.type -> AccountsMessageModel(AccountsMessageType.NO_ACCOUNTS, message, false)
            AccountsMessageType.HIDDEN_ACCOUNTS.type -> AccountsMessageModel(AccountsMessageType.HIDDEN_ACCOUNTS, message, false)
            AccountsMessageType.ERROR.type -> AccountsMessageModel(AccountsMessageType.ERROR, message, false)
            else -> AccountsMessageModel(AccountsMessageType.DEFAULT, message, false)
        }
    }
    /**
     * Returns true only when the summary or transferTo display flag is true and a category is
     * present that is not CROSS_USER_ACCOUNT. For example, summary true with a null category gives
     * false, and so do both flags false.
     */
    fun isVisibleAccount(account: AccountFeatureCardModel): Boolean {
        (account.details?.displayFlag?.summary == true || account.details?.displayFlag?.transferTo == true).also { canShow ->
            if (canShow) {
                // The return inside let exits isVisibleAccount itself, so a non-null category
                // decides the result here; a null category falls through to false.
                account.details?.category?.let { category ->
                    return category != "CROSS_USER_ACCOUNT"
                }
            }
        }
        return false
    }

    /**
     * Builds a view model whose MaskedCardNumber carries the localized RegDD label and whether
     * utilities are absent, and sends it only when that label is non-empty.
     */
    fun showRegDdText(accountsResponseModel: AccountsResponseModel) {
        Logger.instance.log("showRegDDText is called to display the RegDDText")
        val viewModel = AccountWidgetModel()
        viewModel.accountsResponse = accountsResponseModel
        val regDDText = accountsResponseModel.regDDLabel?.getStringForLocale(Utils.getSupportedLocale())
        viewModel.maskedCard = MaskedCardNumber(
            regDDText,
            accountsResponseModel.utilities.isNullOrEmpty()
        )
        if (!regDDText.isNullOrEmpty()) {
            Logger.instance.log("regDDText is not empty so displaying the RegDDText")
            controller.setCurrentAccountsRegDDTextModel(viewModel)
        } else {
            Logger.instance.log("regDDText is empty so NOT displaying the RegDDText")
        }
    }

    /**
     * Only the first utility is considered. It is sent unless both its URL and its localized label
     * are null or empty, so a label with no URL still shows. When there are no utilities, nothing
     * is sent and only the first log line is written.
     */
    fun showUtilityCard(accountsResponseModel: AccountsResponseModel) {
        Logger.instance.log("showUtilityCardView is called to display the Accounts Widget Utility")
        val viewModel = AccountWidgetModel()
        viewModel.accountsResponse = accountsResponseModel
        if (!accountsResponseModel.utilities.isNullOrEmpty()) {
            val accountAction = accountsResponseModel.utilities.first()
            val label = accountAction.label?.getStringForLocale(Utils.getSupportedLocale())
            val labelUrl = accountAction.url
            viewModel.action = accountAction
            if (labelUrl.isNullOrEmpty() && label.isNullOrEmpty()) {
                Logger.instance.log("Accounts Widget Utility is empty so NOT displaying the Accounts Widget Utility")
            } else {
                Logger.instance.log("Accounts Widget Utility is not empty so displaying the Accounts Widget Utility")
                controller.setCurrentAccountsWidgetUtilityModel(viewModel)
            }
        }
    }

}
