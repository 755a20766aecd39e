/*
 * Decodes an MFA authentication response and maps it to an MFA container. For first-time OOB
 * users, it also replaces the authorization token stored in AppSession.extraParams with the
 * stateHandle claim read from that JWT.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.auth0.android.jwt.JWT
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.utils.Utils
import app.data.AppSession
import app.support.ApxMapper

class MfaAuthenticationParser : BaseAuthenticationParser() {
    override fun parseData(response: HttpResponse): BaseDataContainer? {
        val apxAuthentication: APXAuthentication? =
            authenticationJsonAdapter.fromJson(String(response.body))
        val mfaDataContainer = apxAuthentication?.let { ApxMapper.toMfaContainer(it) }


        if (mfaDataContainer != null && mfaDataContainer.isFirstTimeOOBUser) {
            val jwtToken = AppSession.getInstance().extraParams.get(Utils.getStringOrNull(R.string.authorization_token))
            // The token is removed whether or not it was present, so the map no longer holds it
            // under that key.
            AppSession.getInstance().extraParams.remove(Utils.getStringOrNull(R.string.authorization_token))
            jwtToken?.let {
                val jwt = JWT(it)
                // Stored under the statehandle resource key. asString gives null when the token
                // has no such claim.
                AppSession.getInstance().extraParams[Utils.getStringOrNull(R.string.intuit_ifs_statehandle)] = jwt.getClaim("stateHandle").asString()
            }
        }

        return mfaDataContainer
    }
}
