/*
 * Builds a GET for the integration user matching this institution and device, and parses the reply
 * with IntegrationUserParser. The URL starts from baseUrl, then adds an encoded path and two query
 * parameters.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.IntegrationUserParser
import app.auth.parsers.ResponseHandler
import app.data.AppSession

import android.net.Uri

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class IntegrationUserRequest : ReceiptsBaseRequest() {

    private val QUERY_INSTITUTION_ID = "institutionId"
    private val QUERY_INSTITUTION_USER_ID = "institutionUserId"

    init {
        setMethodType(REQUEST_METHOD_GET)
    }

    override fun getURL(): String {
        val baseUrlBuilder = Uri.parse(baseUrl)
            .buildUpon()

        // appendEncodedPath adds the resource path as is, while appendQueryParameter below encodes
        // each value.
        baseUrlBuilder.appendEncodedPath(Utils.getStringForId(R.string.sensibill_integration_users_url))

        baseUrlBuilder.appendQueryParameter(QUERY_INSTITUTION_ID, Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid)))
        // The institution user id sent here is the session's device id.
        baseUrlBuilder.appendQueryParameter(QUERY_INSTITUTION_USER_ID, AppSession.getInstance().deviceId)

        return baseUrlBuilder.toString()
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return IntegrationUserParser()
    }
}
