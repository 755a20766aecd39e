/*
 * Lets a ViewModelProvider build the transactions state manager through its no-argument
 * constructor.
 */
package com.banking.nydig.flow.transactions.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the transactions list's state manager; any other class is refused.
 */
class CryptoTransactionsViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for the state manager itself or any supertype such as ViewModel, so the cast
        // below holds.
        if (!modelClass.isAssignableFrom(CryptoTransactionsStateManager::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return CryptoTransactionsStateManager() as T
    }
}
