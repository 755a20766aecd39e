/*
 * Parses a business customer response with Gson into a BusinessCustomerDataContainer, stores it on
 * the AppSession singleton and returns it. Error responses are left to ErrorResponseHandler.
 */
package app.auth.parsers

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.network.ErrorResponseHandler

class BusinessCustomerParser : ErrorResponseHandler() {
    override fun parseData(response: HttpResponse): BaseDataContainer {
        val str = String(response.body)
        val container: BusinessCustomerDataContainer = GsonBuilder().create().fromJson(str, BusinessCustomerDataContainer::class.java)
        val appSession = AppSession.getInstance()
        // Overwrites any business customer stored by an earlier response.
        appSession.businessCustomer = container
        return container
    }
}
