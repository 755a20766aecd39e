/*
 * Creates a CryptoTradeConfirmStateManager when the requested class is that class or one of its
 * supertypes, and throws IllegalArgumentException for any other class.
 */
package tradeconfirm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.banking.nydig.flow.tradeconfirm.statemanager.CryptoTradeConfirmStateManager

class CryptoTradeConfirmViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CryptoTradeConfirmStateManager::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CryptoTradeConfirmStateManager() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
