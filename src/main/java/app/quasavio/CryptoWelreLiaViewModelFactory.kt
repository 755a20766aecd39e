package app.quasavio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.banking.nydig.flow.welrelia.statemanager.CryptoWelreLiaStateManager

class CryptoWelreLiaViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of the state manager, so asking for ViewModel
        // itself returns a new CryptoWelreLiaStateManager.
        if (modelClass.isAssignableFrom(CryptoWelreLiaStateManager::class.java)) {
            return CryptoWelreLiaStateManager() as T
        }
        // Any class that is not a supertype of the state manager fails here instead of returning
        // null, so a wrong binding fails at the first request.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
