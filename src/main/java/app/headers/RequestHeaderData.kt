package app.headers

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * The headers NetworkApi adds to every call: those the implementation builds for the request,
 * then the session id and call-sign token that screens set on the shared instance.
 */
abstract class RequestHeaderData {
    var sessionId: String? = null
    var callSignToken: String? = null

    /** Headers for a call to [path] with the HTTP [method]. */
    protected abstract fun buildHeaders(path: String, method: String): MutableMap<String, String>

    fun getHeaders(path: String, method: String): Map<String, String> {
        val headers = buildHeaders(path, method)
        sessionId?.let { headers[Utils.getStringForId(R.string.sessionId)] = it }
        callSignToken?.let { headers[CALL_SIGN_TOKEN_HEADER] = it }
        return headers
    }

    companion object {
        const val CALL_SIGN_TOKEN_HEADER = "callSignToken"
    }
}
