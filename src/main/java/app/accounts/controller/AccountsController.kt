/*
 * Loads the user's accounts with GetAccountsCommand and hands the results to the presenter, then
 * issues a second, external accounts request that has its own listener. accountsCallback handles
 * the main request and externalCallback handles the external one. Only the external response sets
 * the two companion flags. executeCommand reads those flags to decide whether to start the
 * external request again. The flags live in the companion object, so every controller instance
 * shares them. presenter must be assigned before any load method runs or any response arrives.
 */
package app.accounts.controller

import android.annotation.SuppressLint
import android.content.Context
import app.accounts.presenter.AccountsContract
import app.support.AccountHelper
import app.ui.cards.IconTitleIconModel
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.commands.GetAccountsCommand
import com.banking.core.commands.PutFavoritesUpdateCommand
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger
import tracking.AnalyticsTracker

@SuppressLint("StaticFieldLeak")
class AccountsController(private val context: Context) :
        AccountsActions,
        PutFavoritesUpdateCommand.PutFavoritesUpdateCommandListener {

    /**
     * The flags are shared, so this reset also affects any other live controller.
     */
    init {
        // A new controller starts with cleared loading flags
        externalLoading = false
        accountsLoading = false
    }

    /**
     * Holds the value from the latest loadAccounts call; createExternalCommand reuses it, and
     * refreshAccounts does not change it.
     */
    private var crossUserAccounts = "true"
    /**
     * Holds the most recent main command; accountsCallback calls invalidateCache on it.
     */
    private var command: GetAccountsCommand? = null
    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException, including from
     * a callback.
     */
    lateinit var presenter: AccountsContract
    
    companion object {
        /**
         * Set only by an external response without a message; cleared only by init and
         * reloadAccounts, not by finishLoading.
         */
        @Volatile
        var externalLoading = false

        /**
         * Set by an external response that carries a message; cleared by init, finishLoading and
         * reloadAccounts.
         */
        var accountsLoading = false
    }

    private val accountsCallback = object : GetAccountsCommand.GetAccountsCommandListener {
        override fun onAccountsSuccess(model: AccountsResponseModel?) {
            Logger.instance.log("Received Accounts response")
            command?.invalidateCache()
            // A null model produces only the log line and the cache invalidation; nothing is
            // stored or shown.
            if (model != null) {
                Utils.storeAccounts(model)
                presenter.hideContent()
                if (model.message != null) {
                    presenter.showAccountsWithMessage(model)
                } else {
                    presenter.showFilteredAccounts(model)
                }
            }
        }

        override fun onAccountsError(response: ErrorResponse) {
            Logger.instance.log("Failed Accounts response")
            presenter.hideContent()
            presenter.showErrorNotice(response)
        }
    }

    private val externalCallback = object : GetAccountsCommand.GetAccountsCommandListener {
        override fun onAccountsSuccess(model: AccountsResponseModel?) {
            Logger.instance.log("Received External Accounts response")
            // A dropped response leaves both flags false, so the next executeCommand requests
            // external accounts again.
            if (model == null || model.mxEnabled == null) {
                return
            }

            // With a message, accountsLoading becomes true; otherwise externalLoading does. Either
            // one stops executeCommand from repeating the external request.
            if (model.message != null) {
                accountsLoading = true
                presenter.showAccountsAndMessage(model)
            } else {
                externalLoading = true
                presenter.showAllAccounts(model)
            }
        }

        override fun onAccountsError(response: ErrorResponse) {
            Logger.instance.log("Failed External Accounts response")
            // Unlike a main failure, this leaves the content visible and changes no flag.
            presenter.showFatalError(response)
        }
    }

    override fun loadAccounts(crossUserAccounts: String, forceRefresh: Boolean) {
        // The value is stored before running the command because executeCommand may build the
        // external command from it.
        this.crossUserAccounts = crossUserAccounts

        val commandToExecute = createCommand(crossUserAccounts, forceRefresh)
        runCommand(commandToExecute)

        command = commandToExecute
    }

    override fun refreshAccounts() {
        presenter.setLoadingVisible(true)
        // The defaults give crossUserAccounts "true" and the container's no-cache setting. The
        // command runs directly, with no retry and no external request.
        val commandToExecute = createCommand(useAccountsPage = true)
        commandToExecute.execute()

        command = commandToExecute
    }

    override fun onFavoritesUpdateSuccess() {
        AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_ACCOUNT_FAVORITES_TAP_FAVORITE)
        Logger.instance.log("Received Accounts Favorite Success response")
    }

    override fun onFavoritesUpdateError(response: ErrorResponse) {
        Logger.instance.log("Failed Accounts Favorite response")
    }

    override fun finishLoading() {
        // Only accountsLoading is cleared, and the external request runs whatever the flags hold.
        accountsLoading = false
        presenter.setLoadingVisible(false)

        runExternalAccounts()
    }

    override fun setFavorite(model: IconTitleIconModel) {
        // Without an actionId no request is sent. Otherwise a one-entry list carries
        // isRightIconSelected as the new favorite state.
        if (model.actionId != null) {
            val favoritesRequest = AccountPreferencesUpdateFavoritesRequestBody(listOf(
                    AccountPreferencesUpdateFavoritesRequestBody.FavoritesUpdate(model.actionId, model.isRightIconSelected)
            ))

            Logger.instance.log("marking %s Account Favorite", favoritesRequest.accountPreferences.first().id)

            PutFavoritesUpdateCommand(context, favoritesRequest, this).execute()
        }
    }

    override fun reloadAccounts() {
        // Both flags are cleared before loading so that executeCommand also requests the external
        // accounts. A null container or setting makes forceRefresh false.
        externalLoading = false
        accountsLoading = false
        loadAccounts("true", AccountHelper.getAccountDetailsContainer()?.isNoCacheEnabled ?:
        false)
    }

    /**
     * No cache shows retry and fetches; a valid or stale cache fetches without retry.
     */
    private fun runCommand(commandToExecute: GetAccountsCommand) {
        if (!commandToExecute.hasCachedAccounts()) {
            presenter.showRetry()
            executeCommand(commandToExecute)
        } else {
            executeCommand(commandToExecute)
        }
    }

    private fun executeCommand(commandToExecute: GetAccountsCommand) {
        commandToExecute.execute()

        /*
         * Only request the external accounts while neither loading flag has been set by an
         * earlier external accounts response
         */
        if (!externalLoading && !accountsLoading) {
            runExternalAccounts()
        }
    }

    private fun runExternalAccounts() {
        createExternalCommand().execute()
    }

    /**
     * The forceRefresh default is evaluated on each call. Main commands pass true as the fifth
     * argument and report to accountsCallback.
     */
    private fun createCommand(crossUserAccounts: String = "true", forceRefresh: Boolean =  AccountHelper.getAccountDetailsContainer()?.isNoCacheEnabled ?:
    false, useAccountsPage: Boolean = false) = GetAccountsCommand(context,
            crossUserAccounts,
            useAccountsPage,
            forceRefresh,
            true,
            accountsCallback)

    /**
     * The external command passes false for all three flags and reports to externalCallback.
     */
    private fun createExternalCommand() = GetAccountsCommand(context,
            crossUserAccounts,
            false,
            false,
            false,
            externalCallback)
}
