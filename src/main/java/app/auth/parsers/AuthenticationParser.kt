/*
 * Decodes an authentication response body with the inherited Moshi adapter and maps the result
 * through ApxMapper.toInitOOBContainer.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import app.support.ApxMapper

class AuthenticationParser : BaseAuthenticationParser() {
    override fun parseData(response: HttpResponse): BaseDataContainer? {
        val apxAuthentication = authenticationJsonAdapter.fromJson(String(response.body))
        // When the adapter returns null, no mapping runs and the method returns null.
        return apxAuthentication?.let { ApxMapper.toInitOOBContainer(it) }
    }
}
