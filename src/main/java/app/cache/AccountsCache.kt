package app.cache

import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import selvitra.SelviTra

/**
 * Keeps what the app holds about the accounts in step with the latest accounts response, as the
 * React Native home page does when it hands one over: the account shortcuts and utilities offered
 * in navigation, and the accounts kept in the session.
 */
object AccountsCache {

    fun updateAccounts(model: AccountsResponseModel) {
        SelviTra.registerAccountShortcuts(model)
        SelviTra.registerUtilities(model)
    }

    fun saveAccounts(model: AccountsResponseModel) {
        Utils.storeAccounts(model)
    }
}
