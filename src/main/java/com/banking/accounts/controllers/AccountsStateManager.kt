/*
 * Holds accounts screen state as a ViewModel. Each piece of state (loading flag, account widget
 * models, external accounts data, errors, reset signal) lives in its own lazily created
 * MutableLiveData, which views observe through the get methods. The AccountsStateObserver setters
 * write with postValue, so they may be called from any thread. Observers receive the value later
 * on the main thread, and of several quick posts only the last is delivered. The manager also
 * keeps the AccountsActions instance that AccountsStateBinder creates, which lets the binder skip
 * rebuilding it when the same manager comes back.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accounts.controller.AccountsActions
import app.ui.cards.AccountWidgetModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

class AccountsStateManager: ViewModel(), AccountsStateObserver {

    /**
     * These three fields are only read to seed the initial values of the streams below, and
     * nothing in this class assigns them, so those streams start out holding null.
     */
    private var accountsViewModel: AccountWidgetModel?= null
    private var accountsPresenter: AccountsActions? = null
    private var loading: Boolean? = null
    private var errorResponse: ErrorResponse? = null

    private val currentLoadingState: MutableLiveData<Boolean?> by lazy {
        MutableLiveData<Boolean?>(loading)
    }

    /**
     * The JVM getter is renamed so that it does not share a signature with the public
     * getResetAccountsView function, and the other renamed properties follow the same pattern.
     */
    @get:JvmName("resetAccountsViewData")
    private val resetAccountsView: MutableLiveData<Boolean?> by lazy {
        MutableLiveData<Boolean?>()
    }

    @get:JvmName("currentAccountsViewModelData")
    private val currentAccountsViewModel: MutableLiveData<AccountWidgetModel?> by lazy {
        MutableLiveData<AccountWidgetModel?>(accountsViewModel)
    }

    @get:JvmName("externalAccountsLiveDataData")
    private val externalAccountsLiveData: MutableLiveData<AccountsResponseModel?> by lazy {
        MutableLiveData<AccountsResponseModel?>()
    }

    private val externalAccountsMessageLiveData: MutableLiveData<AccountWidgetModel?> by lazy {
        MutableLiveData<AccountWidgetModel?>()
    }
    @get:JvmName("currentAccountsRegDDTextModelData")
    private val currentAccountsRegDDTextModel: MutableLiveData<AccountWidgetModel?> by lazy {
        MutableLiveData<AccountWidgetModel?>(accountsViewModel)
    }

    @get:JvmName("currentAccountsWidgetUtilityModelData")
    private val currentAccountsWidgetUtilityModel: MutableLiveData<AccountWidgetModel?> by lazy {
        MutableLiveData<AccountWidgetModel?>(accountsViewModel)
    }

    private val currentAccountsMessageModel: MutableLiveData<AccountWidgetModel?> by lazy {
        MutableLiveData<AccountWidgetModel?>()
    }

    private val currentAccountsErrorResponseModel: MutableLiveData<ErrorResponse?> by lazy {
        MutableLiveData<ErrorResponse?>(errorResponse)
    }

    /**
     * Kept apart from currentAccountsErrorResponseModel, so an error posted for external accounts
     * does not reach observers of current accounts errors.
     */
    private val externalAccountsErrorResponseModel: MutableLiveData<ErrorResponse?> by lazy {
        MutableLiveData<ErrorResponse?>(errorResponse)
    }

    override fun setCurrentAccountsViewModel(accountsViewModel: AccountWidgetModel) {
        // Because postValue is asynchronous, getCurrentAccountsViewModel().value still returns the
        // previous model until the main thread dispatches this one.
        getCurrentAccountsViewModel().postValue(accountsViewModel)
    }
    override fun setExternalAccountsError(errorResponse: ErrorResponse) {
        getExternalAccountsError().postValue(errorResponse)
    }
    override fun setExternalAccountsMessage(accountsViewModel: AccountWidgetModel) {
        getExternalAccountsMessage().postValue(accountsViewModel)
    }
    fun getCurrentAccountsError(): MutableLiveData<ErrorResponse?> {
        return currentAccountsErrorResponseModel
    }

    fun getCurrentAccountsMessage(): MutableLiveData<AccountWidgetModel?> {
        return currentAccountsMessageModel
    }
    fun getCurrentAccountsRegDDTextModel(): MutableLiveData<AccountWidgetModel?> {
        return currentAccountsRegDDTextModel
    }

    fun getCurrentAccountsViewModel(): MutableLiveData<AccountWidgetModel?> {
        return currentAccountsViewModel
    }

    fun getCurrentAccountsWidgetUtilityModel(): MutableLiveData<AccountWidgetModel?> {
        return currentAccountsWidgetUtilityModel
    }
    fun getLoadingState(): MutableLiveData<Boolean?> {

        return currentLoadingState
    }
    fun getExternalAccountsError(): MutableLiveData<ErrorResponse?> {
        return externalAccountsErrorResponseModel
    }
    fun getExternalAccountsLiveData(): MutableLiveData<AccountsResponseModel?> {
        return externalAccountsLiveData
    }

    fun getExternalAccountsMessage(): MutableLiveData<AccountWidgetModel?> {
        return externalAccountsMessageLiveData
    }
    fun getAccountsPresenter(): AccountsActions? {
        return accountsPresenter
    }
    fun getResetAccountsView(): MutableLiveData<Boolean?> {
        return resetAccountsView
    }
    override fun setCurrentAccountsError(errorResponse: ErrorResponse) {
        getCurrentAccountsError().postValue(errorResponse)
    }
    /**
     * Sets the favorite flag in place on the first matching account in favorites and the first in
     * otherAccounts, so an account listed in both is changed twice. Nothing is posted, so
     * observers are not notified. A null preferenceId matches accounts whose preferenceId is null,
     * and a null current value or list leaves everything unchanged.
     */
    fun updateFavorite(preferenceId: String?, favorite: Boolean) {

        val favAccount =
            getCurrentAccountsViewModel().value?.accountsResponse?.favorites?.find { account ->
                account.preferenceId == preferenceId
            }
        favAccount?.favorite = favorite

        val otherAccount =
            getCurrentAccountsViewModel().value?.accountsResponse?.otherAccounts?.find { account ->
                account.preferenceId == preferenceId
            }
        otherAccount?.favorite = favorite
    }
    override fun setResetAccountsView(value: Boolean) {
        getResetAccountsView().postValue(value)
    }
    /**
     * Stored as a plain field, not LiveData, and AccountsStateBinder reads it back to decide
     * whether the accounts controller still needs to be built.
     */
    fun setAccountsPresenter(presenter: AccountsActions?) {
        this.accountsPresenter = presenter
    }
    override fun hideLoading() {
        getLoadingState().postValue(false)
    }
    override fun showLoading() {
        getLoadingState().postValue(true)
    }
    override fun setCurrentAccountsMessage(accountsViewModel: AccountWidgetModel) {
        getCurrentAccountsMessage().postValue(accountsViewModel)
    }
    override fun setCurrentAccountsRegDDTextModel(accountsViewModel: AccountWidgetModel) {
        getCurrentAccountsRegDDTextModel().postValue(accountsViewModel)
    }

    override fun setCurrentAccountsWidgetUtilityModel(accountsViewModel: AccountWidgetModel) {
        getCurrentAccountsWidgetUtilityModel().postValue(accountsViewModel)
    }
    override fun setExternalAccountsLiveData(externalAccountsViewModel: AccountsResponseModel) {
        getExternalAccountsLiveData().postValue(externalAccountsViewModel)
    }
}
