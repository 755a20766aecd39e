/*
 * Lists the screen-state updates a holder receives: loading, editing and saving flags, labels, the
 * accounts model, a model id and error state. AccountPreferencesStateManager implements it by
 * posting each value to LiveData.
 */
package com.banking.settings.accountpreferences.controllers

import app.settings.accounts.AccountPreferenceLabels
import app.settings.accounts.AccountPreferencesError
import app.settings.accounts.AccountsViewModel

interface AccountPreferencesStateListener {

	fun showError(viewModel: AccountPreferencesError)

	fun setSavingState(serviceResponse: Int)

	fun setUpdatePreferenceModelId(modelId: String)

	fun startEditing()

	fun stopEditing()

	fun startLoading()

	fun stopLoading()

	fun setLocalizationViewModel(localizationViewModel: AccountPreferenceLabels)

	fun setGenericErrorCode(code: Int)

	fun setAccountsViewModel(viewModel: AccountsViewModel?)

}
