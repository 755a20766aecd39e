/*
 * A sealed set of states: two singleton objects, Initial and Empty, and one data state that wraps
 * a CryptoUserAccountResponseModel.
 */
package app.state

import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

sealed class CryptoState {
    object Initial : CryptoState()
    object Empty : CryptoState()
    data class CryptoUserAccounts(val cryptoUserAccounts: CryptoUserAccountResponseModel): CryptoState()
}
