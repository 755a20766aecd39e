/*
 * Lets ViewModelProvider build CryptoSellStateManager with no arguments and rejects any other
 * class.
 */
package com.banking.nydig.flow.sell.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CryptoSellStateManagerFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A supertype such as ViewModel also passes this check.
        if (!modelClass.isAssignableFrom(CryptoSellStateManager::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        @Suppress("UNCHECKED_CAST")
        return CryptoSellStateManager() as T
    }
}
