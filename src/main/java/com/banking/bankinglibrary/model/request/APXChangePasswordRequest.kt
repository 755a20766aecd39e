/*
 * Builds the change-password authentication call. The URL is the base plus a resource path, and
 * the body is the ChangePasswordInfoObj mapped and serialized by the inherited adapter. The
 * headers are the parent's set plus an optional journey id, and replies go to a
 * NullAuthenticationParser.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.NullAuthenticationParser
import app.auth.parsers.ResponseHandler
import app.support.ApxMapper.toChangePasswordAuthentication

import android.text.TextUtils

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj
import com.banking.bankinglibrary.utils.Utils

import java.net.UnknownHostException

class APXChangePasswordRequest : APXAuthenticationRequest() {

    override fun getURL(): String {
        return mStrBaseUrl + Utils.getStringForId(R.string.change_password_oob_create_authentication_v1)
    }

    override fun getRequestBody(): String {
        // mBaseInfoObj must be a ChangePasswordInfoObj, or this cast throws ClassCastException
        // before anything is serialized.
        val requestBody = jsonAdapter.toJson(toChangePasswordAuthentication(mBaseInfoObj as ChangePasswordInfoObj))
        return requestBody
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return NullAuthenticationParser()
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val map = super.getRequestHeaders()
        // The journey header is added only when CallSignHelper is enabled and its journey id is
        // neither null nor empty.
        if (CallSignHelper.isEnabled && !TextUtils.isEmpty(CallSignHelper.getJourneyId())) {
            val key = Utils.getStringForId(R.string.ad_journey_id)
            val value = CallSignHelper.getJourneyId()
            map[key] = value
        }
        return map
    }

}
