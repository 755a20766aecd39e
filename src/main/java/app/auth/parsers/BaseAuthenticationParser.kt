/*
 * Gives authentication parsers a shared Moshi adapter for the authentication payload, and passes
 * every parsed error container through ApxMapper.mapErrorCode before returning it.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter
import app.support.ApxMapper
import com.squareup.moshi.Moshi

abstract class BaseAuthenticationParser : BaseErrorParser() {
    val authenticationJsonAdapter: APXAuthenticationJsonAdapter

    init {
        authenticationJsonAdapter = APXAuthenticationJsonAdapter(Moshi.Builder().build())
    }

    override fun onParseError(response: HttpResponse): ErrorDataContainer {
        // The parent fills in the code, message, type and status first, so the mapping can use
        // them.
        val errorDataContainer = super.onParseError(response)
        ApxMapper.mapErrorCode(errorDataContainer)
        return errorDataContainer
    }
}
