/*
 * Lets ViewModelProvider build an AccountPreferencesStateManager through its no-argument
 * constructor. A requested class that cannot take that type raises IllegalArgumentException.
 */
package com.banking.settings.accountpreferences.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountPreferencesStateManagerFactory : ViewModelProvider.Factory {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		if (modelClass.isAssignableFrom(AccountPreferencesStateManager::class.java)) {
			return AccountPreferencesStateManager() as T
		}
		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
