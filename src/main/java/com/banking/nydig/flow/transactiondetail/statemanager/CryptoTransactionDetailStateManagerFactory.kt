package com.banking.nydig.flow.transactiondetail.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the transaction detail screen's state manager; any other class is refused.
 */
class CryptoTransactionDetailStateManagerFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(CryptoTransactionDetailStateManager::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return CryptoTransactionDetailStateManager() as T
    }
}
