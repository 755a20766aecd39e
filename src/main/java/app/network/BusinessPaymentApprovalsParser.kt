/*
 * Decodes the payment approvals response with Gson and lets the container run its setOOBActions
 * and parseDescription steps. It then writes the size of this response's approvals list into the
 * count object returned by AppSession, replacing any total set from the count endpoint, and stores
 * the approvals in the session.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer
import com.google.gson.GsonBuilder

/**
 * Parser to parse the response from business payment approvals endpoint.
 */
class BusinessPaymentApprovalsParser : ErrorResponseHandler() {

    override fun parseData(response: HttpResponse): BusinessPaymentApprovalsDataContainer {

        val jsonString = response.body.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()
        val businessPaymentApprovals = gson.fromJson(jsonString, BusinessPaymentApprovalsDataContainer::class.java)
        businessPaymentApprovals.setOOBActions()
        businessPaymentApprovals.parseDescription()
        // When approvals is null, approvalCount is 0 and the stored total becomes the text
        // "0".
        val approvalCount = businessPaymentApprovals.approvals?.size ?: 0
        val currentAppSession = AppSession.getInstance()
        val businessApprovalCount = currentAppSession.getBusinessApprovalCount()
        // The total is kept as text, so three approvals become "3".
        businessApprovalCount.approvalsTotalCount = approvalCount.toString()
        currentAppSession.setBusinessPaymentApprovals(businessPaymentApprovals)

        return businessPaymentApprovals
    }
}
