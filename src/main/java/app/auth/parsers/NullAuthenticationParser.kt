/*
 * Ignores the body of a successful response and returns null, but keeps the mapped error parsing
 * inherited from BaseAuthenticationParser.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class NullAuthenticationParser : BaseAuthenticationParser() {
    override fun parseData(response: HttpResponse): BaseDataContainer? {
        return null
    }
}
