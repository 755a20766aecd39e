package app.crypto.user

import com.banking.core.models.response.ErrorResponse

/**
 * Pass the instance of this that will be called when a GetCryptoUserCommand call has completed
 */
interface CryptoUserListener {
    /**
     * Has no argument; read the user from the session state.
     */
    fun onCryptoUserSuccess()
    /**
     * A null body is reported here too.
     */
    fun onGetCryptoUserFailure(error: ErrorResponse)
}
