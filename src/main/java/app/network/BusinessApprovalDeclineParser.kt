package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineErrorType
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineException
import com.google.gson.GsonBuilder

/**
 * Parser to parse the response from business approval decline endpoint.
 */
class BusinessApprovalDeclineParser : ErrorResponseHandler() {

    @Throws(TransactionApprovalDeclineException::class)
    override fun parseData(response: HttpResponse): BusinessApprovalDeclineDataContainer {
        val jsonString = response.body.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()
        val businessApprovalDecline = gson.fromJson(jsonString, BusinessApprovalDeclineDataContainer::class.java)
        // The response is stored in the session before any error check, so it is saved even when
        // an exception follows.
        val appSession = AppSession.getInstance()
        appSession.setBusinessApprovalDecline(businessApprovalDecline)

        // Throw TransactionApprovalDeclineException for the errors returned in JSON response as success : false
        if (!businessApprovalDecline.isSuccess && businessApprovalDecline.errorMessage != null) {
            // A missing error code with an error message maps to UNKNOWN rather than passing null
            // to fromCode.
            if (businessApprovalDecline.errorCode != null) {
                throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.fromCode(businessApprovalDecline.errorCode))
            } else {
                throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.UNKNOWN)
            }

        // To handle the error scenario when the error code is returned in the JSON response but success : true
        } else if (businessApprovalDecline.isSuccess && businessApprovalDecline.errorCode != null &&
                    businessApprovalDecline.errorCode.equals(
                        "PAYMENTS-APP003",
                        ignoreCase = true
                    ))
        {
            throw TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType.fromCode(businessApprovalDecline.errorCode))
        } else {
            // A failure without an error message is returned rather than thrown.
            return businessApprovalDecline
        }
    }
}
