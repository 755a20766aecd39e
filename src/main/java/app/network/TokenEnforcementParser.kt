/*
 * Decodes the token enforcement response body as UTF-8 JSON with a default Gson instance, stores
 * the result in AppSession and returns that same object, with no checks of its own.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer
import com.google.gson.GsonBuilder

/**
 * Parser to parse the response from token enforcement API.
 */
class TokenEnforcementParser : ErrorResponseHandler() {
    override fun parseData(response: HttpResponse): TokenEnforcementDataContainer {
        val jsonString = response.body.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()
        val tokenEnforcement = gson.fromJson(jsonString, TokenEnforcementDataContainer::class.java)
        val appSession = AppSession.getInstance()
        appSession.setTokenEnforcement(tokenEnforcement)
        return tokenEnforcement
    }
}
