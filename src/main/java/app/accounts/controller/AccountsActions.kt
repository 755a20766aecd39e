package app.accounts.controller

import app.ui.cards.IconTitleIconModel

/**
 * Contract for the accounts screen controller; implementations drive a presenter and keep loading
 * flags that decide whether the external accounts request runs.
 */
interface AccountsActions {
    /**
     * Loads the accounts for the given user.
     *
     * @param crossUserAccounts specifies whether his user can see other user's accounts
     * @param forceRefresh specifies whether force refresh of cache
     */
    abstract fun loadAccounts(crossUserAccounts: String, forceRefresh: Boolean)

    /**
     * Reloads the accounts for the accounts page while the loading indicator is shown.
     */
    abstract fun refreshAccounts()

    /**
     * Finishes loading the overall content and runs the external accounts request.
     */
    abstract fun finishLoading()

    /**
     * Updates the accounts favorite based on the model passed in.
     * Success response should reflect the new favorite.
     */
    abstract fun setFavorite(model: IconTitleIconModel)

    /**
     * Clears the loading flags and loads all accounts again.
     */
    abstract fun reloadAccounts()
}
