/*
 * Turns a failed HTTP response into an ErrorDataContainer. The body is decoded as an APXError to
 * get the code and message, and the HTTP status sets the error type.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.APXError
import com.banking.bankinglibrary.model.datacontainer.common.APXErrorJsonAdapter
import com.squareup.moshi.Moshi

abstract class BaseErrorParser : ResponseHandler() {
    protected val errorJsonAdapter: APXErrorJsonAdapter = APXErrorJsonAdapter(Moshi.Builder().build())

    override fun onParseError(response: HttpResponse): ErrorDataContainer {
        // If decoding yields null, the code and message stay null, but the type and status are
        // still set.
        val apxError: APXError? = errorJsonAdapter.fromJson(String(response.body))
        val errorDataContainer = ErrorDataContainer()

        errorDataContainer.errorCode = apxError?.code
        errorDataContainer.errorMessage = apxError?.message
        // For example, 404 gives USER_ERROR and 500 gives APP_ERROR.
        errorDataContainer.errorType =
            if (response.statusCode in 400..499) "USER_ERROR" else "APP_ERROR"
        errorDataContainer.httpStatusCode = response.statusCode

        return errorDataContainer
    }
}
