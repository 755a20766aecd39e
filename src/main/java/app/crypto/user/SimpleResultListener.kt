package app.crypto.user

import com.banking.core.models.response.ErrorResponse

/**
 * Describes the success and failure callbacks of a request.
 */
interface SimpleResultListener {
    /**
     * Has no payload; success alone is reported.
     */
    fun onSuccess()
    /**
     * The error may be null, so callers must allow for that.
     */
    fun onFailure(error: ErrorResponse?)
}
