/*
 * Supplies ViewModelProvider with CryptoRegistrationStateManager instances built from its
 * no-argument constructor.
 */
package com.banking.nydig.flow.registration.statemanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CryptoRegistrationStateManagerFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts that class or any supertype of it. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(CryptoRegistrationStateManager::class.java)) {
            return CryptoRegistrationStateManager() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
