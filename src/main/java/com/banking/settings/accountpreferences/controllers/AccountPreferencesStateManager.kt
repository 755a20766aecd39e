/*
 * Implements the state listener by posting each update to its own MutableLiveData, so callers on
 * any thread can publish and observers get the values on the main thread. Each LiveData is created
 * lazily on first access and starts from its private field's starting value: false, 0 or null. The
 * manager also holds the presenter, which AccountPreferencesBinder sets the first time it binds
 * this manager.
 */
package com.banking.settings.accountpreferences.controllers

import app.settings.accounts.AccountPreferenceLabels
import app.settings.accounts.AccountPreferencesError
import app.settings.accounts.AccountsViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.accountpreferences.AccountPreferencesPresenter

class AccountPreferencesStateManager : ViewModel(), AccountPreferencesStateListener {

	val loadingLiveData
			: MutableLiveData<Boolean> by lazy { MutableLiveData(loading) }

	val savingLiveData
			: MutableLiveData<Int> by lazy { MutableLiveData(savingState) }

	val editLiveData
			: MutableLiveData<Boolean> by lazy { MutableLiveData(editing) }

	val accountsLiveData
			: MutableLiveData<AccountsViewModel?> by lazy { MutableLiveData(accountsViewModel) }

	val errorLiveData
			: MutableLiveData<AccountPreferencesError?> by lazy { MutableLiveData(errorViewModel) }

	val genericErrorLiveData
			: MutableLiveData<Int> by lazy { MutableLiveData(genericErrorCode) }

	val localizationLiveData
			: MutableLiveData<AccountPreferenceLabels?> by lazy { MutableLiveData(localizationViewModel) }

	val modelIdLiveData
			: MutableLiveData<String?> by lazy { MutableLiveData(modelId) }

	private var modelId: String? = null
	/**
	 * Stays null until AccountPreferencesBinder attaches a presenter; the binder uses null to
	 * decide whether to build and start one.
	 */
	var presenter: AccountPreferencesPresenter? = null
	private var loading: Boolean = false
	private var savingState: Int = 0
	private var editing: Boolean = false
	private var accountsViewModel: AccountsViewModel? = null
	private var errorViewModel: AccountPreferencesError? = null
	private var genericErrorCode: Int = 0
	private var localizationViewModel: AccountPreferenceLabels? = null

	/**
	 * An error clears the accounts model, and setAccountsViewModel clears the error. After either
	 * call, only the value from the latest call is left set.
	 */
	override fun showError(viewModel: AccountPreferencesError) {
		// With postValue, if several values arrive before the main thread runs, observers see only
		// the last one.
		errorLiveData.postValue(viewModel)
		accountsLiveData.postValue(null)
	}

	/**
	 * The Int is passed through unchanged; this class gives no meaning to particular codes.
	 */
	override fun setSavingState(serviceResponse: Int) {
		savingLiveData.postValue(serviceResponse)
	}

	override fun setUpdatePreferenceModelId(modelId: String) {
		modelIdLiveData.postValue(modelId)
	}

	override fun startEditing() {
		editLiveData.postValue(true)
	}

	override fun stopEditing() {
		editLiveData.postValue(false)
	}

	override fun startLoading() {
		loadingLiveData.postValue(true)
	}

	override fun stopLoading() {
		loadingLiveData.postValue(false)
	}

	override fun setLocalizationViewModel(localizationViewModel: AccountPreferenceLabels) {
		localizationLiveData.postValue(localizationViewModel)
	}

	override fun setGenericErrorCode(code: Int) {
		genericErrorLiveData.postValue(code)
	}

	/**
	 * A null model still clears the error, which leaves both the error and the accounts empty.
	 */
	override fun setAccountsViewModel(viewModel: AccountsViewModel?) {
		errorLiveData.postValue(null)
		accountsLiveData.postValue(viewModel)
	}

}
