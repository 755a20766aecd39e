/*
 * Supplies ViewModelProvider with a new CryptoBuyStateManager and rejects any other requested
 * class.
 */
package com.banking.nydig.flow.buy.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CryptoBuyStateManagerFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself still returns a
        // CryptoBuyStateManager.
        if (modelClass.isAssignableFrom(CryptoBuyStateManager::class.java)) {
            return CryptoBuyStateManager() as T
        }
        // Any other class fails fast here rather than hitting a failed cast later.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
