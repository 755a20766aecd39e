/*
 * Decodes the business approval count response body as UTF-8 JSON with a default Gson instance,
 * stores a non-null result in the shared AppSession and returns it.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer
import com.google.gson.GsonBuilder

/**
 * Parser to parse the response from business approval count endpoint.
 */
class BusinessApprovalCountParser : ErrorResponseHandler() {

    override fun parseData(response: HttpResponse): BusinessApprovalCountDataContainer? {
        val jsonString = response.body.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()
        val businessApprovalCount = gson.fromJson(jsonString, BusinessApprovalCountDataContainer::class.java)

        // Gson yields null for an empty or literal null body, and the session then keeps whatever
        // count it held before.
        if(businessApprovalCount != null ) {
            val appSession = AppSession.getInstance()
            appSession.setBusinessApprovalCount(businessApprovalCount)
        }
        return businessApprovalCount
    }
}
