package com.banking.bankinglibrary.model.request

import app.auth.parsers.IntegrationUserTokenParser
import app.auth.parsers.ResponseHandler
import app.data.AppSession
import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.google.gson.JsonObject

/**
 * Asks for a token of the integration user that request 1097 stored in the session; the token
 * held so far, if any, goes in the body to be replaced.
 */
class IntegrationUserTokenRequest : ReceiptsBaseRequest() {

    init {
        setMethodType(REQUEST_METHOD_POST)
    }

    override fun getURL(): String {
        val user = AppSession.getInstance().getDataContainer(IntegrationUserDataContainer::class.java.name) as IntegrationUserDataContainer
        return Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(Utils.getStringForId(R.string.sensibill_integration_user_tokens_url, Uri.encode(user.integrationUserId)))
            .toString()
    }

    override fun getRequestBody(): String {
        val body = JsonObject()
        (mBaseInfoObj as IntegrationUserTokenInfoObj).oldToken?.let { body.addProperty("oldToken", it) }
        return body.toString()
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return IntegrationUserTokenParser()
    }
}
