/*
 * Handles the integration user token call. handle checks for success first. A successful body is
 * parsed with Gson into integrationUserToken, registered with AppSession, and the success code is
 * returned. A failed response returns its status code and creates no error container.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer
import com.google.gson.GsonBuilder
import app.data.AppSession

class IntegrationUserTokenParser : ApiResponseHandler() {
    /**
     * Only parseData assigns this, so it can be read only after a successful handle. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var integrationUserToken: IntegrationUserTokenDataContainer

    override fun onParseError(response: HttpResponse?): ErrorDataContainer? {
        return null
    }

    override fun parseData(response: HttpResponse?): BaseDataContainer {
        val json = if (response?.body != null) String(response.body) else null
        integrationUserToken = GsonBuilder().create().fromJson(json, IntegrationUserTokenDataContainer::class.java)
        AppSession.getInstance().addDataContainer(integrationUserToken)

        return integrationUserToken
    }

    // Returns 2002 on success; on failure the response status, or 2008 when there is no response
    override fun handle(response: HttpResponse?): Int {
        return when {
            !isSuccessful(response) -> {
                // Its null result is ignored, and the caller gets only the status code.
                onParseError(response)
                (response?.statusCode ?: STATUS_SERVER_ERROR)
            }
            else -> {
                parseData(response)
                STATUS_SUCCESS
            }
        }
    }
}
