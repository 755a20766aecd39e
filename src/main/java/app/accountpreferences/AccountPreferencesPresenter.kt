package app.accountpreferences

import app.settings.accounts.AccountNicknameModel

interface AccountPreferencesPresenter {

    /**
     * Toggles the [AccountPreferencesPresenter]'s edit mode to be active if it was inactive,
     * or inactive if it was active.
     */
    fun toggleEditMode()

    /**
     * Called when the user has potentially changed the order of the accounts.
     *
     * @param preferenceModels the models that correspond to the list of accounts in the order they
     * are currently being displayed
     */
    fun updateSortOrder(preferenceModels: List<AccountNicknameModel>)

    /**
     * Sends one account's changed visibility to the server.
     */
    fun updateVisibility(preferenceModel: AccountNicknameModel)

    /**
     * Sends one account's draft nickname to the server.
     */
    fun updateNickname(preferenceModel: AccountNicknameModel)

    /**
     * Drops loaded accounts and resets presenter and repository state.
     */
    fun reload()
}
