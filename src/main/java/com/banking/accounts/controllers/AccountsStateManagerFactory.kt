/*
 * Builds AccountsStateManager instances for ViewModelProvider.
 */
package com.banking.accounts.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountsStateManagerFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Accepts AccountsStateManager or any supertype of it, such as ViewModel, and any other
        // requested class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(AccountsStateManager::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AccountsStateManager() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
