/*
 * Gives ViewModelProvider a new CryptoBalanceStateManager, built with no arguments, on every
 * create call.
 */
package com.banking.nydig.flow.balance.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CryptoBalanceStateManagerFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes when modelClass is CryptoBalanceStateManager or one of its supertypes,
        // such as ViewModel, which keeps the cast below valid.
        if (modelClass.isAssignableFrom(CryptoBalanceStateManager::class.java).not()) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return CryptoBalanceStateManager() as T

    }
}
