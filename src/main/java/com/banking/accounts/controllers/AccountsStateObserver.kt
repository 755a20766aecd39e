/*
 * Write side of the accounts state. AccountsStateManager implements each method by posting to its
 * LiveData, and AccountsStateBinder hands that manager to AccountsPresenter as its controller, so
 * presenter updates reach observing views through these calls.
 */
package com.banking.accounts.controllers

import app.ui.cards.AccountWidgetModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

interface AccountsStateObserver {

    fun setCurrentAccountsViewModel(accountsViewModel: AccountWidgetModel)
    fun setExternalAccountsError(errorResponse: ErrorResponse)
    fun setExternalAccountsMessage(accountsViewModel: AccountWidgetModel)
    fun setCurrentAccountsError(errorResponse: ErrorResponse)
    fun setResetAccountsView(value: Boolean)
    fun hideLoading()
    fun showLoading()
    fun setCurrentAccountsMessage(accountsViewModel: AccountWidgetModel)
    fun setCurrentAccountsRegDDTextModel(accountsViewModel: AccountWidgetModel)
    fun setCurrentAccountsWidgetUtilityModel(accountsViewModel: AccountWidgetModel)
    fun setExternalAccountsLiveData(externalAccountsViewModel: AccountsResponseModel)
}
