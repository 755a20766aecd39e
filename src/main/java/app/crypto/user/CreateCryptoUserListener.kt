package app.crypto.user

import com.banking.core.models.response.ErrorResponse

/**
 * Describes the callbacks returned from the PostCreateCryptoUserCommand.
 */
interface CreateCryptoUserListener {
    /**
     * Has no payload; the new user is kept in the session state.
     */
    fun onPostCreateCryptoUserSuccess()
    /**
     * The error may be null.
     */
    fun onPostCreateCryptoUserFailure(error: ErrorResponse)
}
