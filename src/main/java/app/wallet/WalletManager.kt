package app.wallet

import android.app.Activity
import app.wallet.api.DeviceWalletCallback

class WalletManager {
    companion object Factory {
        /**
         * The activity is ignored; each call returns a new manager with no state.
         */
        fun create(activity: Activity): WalletManager {
            return WalletManager()
        }
    }
    
    /**
     * Returns an empty list directly and never invokes the callback.
     */
    fun fetchCards(callback: DeviceWalletCallback<List<DeviceWallet>>): List<DeviceWallet> {
        // Device wallets are not supported; no cards are listed
        return emptyList()
    }
}
