/*
 * Builds the call that starts out-of-band authentication, with the reply going to
 * AuthenticationParser. The body is chosen by the type of mBaseInfoObj and serialized with the
 * inherited adapter. Headers are the parent's set, keeping the bearer token when present, plus the
 * journey id when CallSignHelper is enabled and has one.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.AuthenticationParser
import app.auth.parsers.ResponseHandler
import app.support.ApxMapper.toOobAuthentication
import app.support.ApxMapper.toOobNewDestAuthentication

import android.text.TextUtils

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj
import com.banking.bankinglibrary.utils.Utils

import java.net.UnknownHostException

class APXInitiateOOBRequest : APXAuthenticationRequest() {

    override fun getURL(): String {
        return mStrBaseUrl + Utils.getStringForId(R.string.initiate_oob_create_authentication_v1)
    }

    override fun getRequestBody(): String {
        // An InitOOBwithNewDestInfoObj selects the new-destination body. Any other object is cast
        // to InitOOBwithDestInfoObj, which throws ClassCastException if it is neither type.
        val requestBody = if (mBaseInfoObj is InitOOBwithNewDestInfoObj) {
            jsonAdapter.toJson(toOobNewDestAuthentication(mBaseInfoObj as InitOOBwithNewDestInfoObj))
        } else {
            jsonAdapter.toJson(toOobAuthentication(mBaseInfoObj as InitOOBwithDestInfoObj))
        }
        return requestBody
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return AuthenticationParser()
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val map = super.getRequestHeaders()
        if (CallSignHelper.isEnabled && !TextUtils.isEmpty(CallSignHelper.getJourneyId())) {
            val key = Utils.getStringForId(R.string.ad_journey_id)
            val value = CallSignHelper.getJourneyId()
            map[key] = value
        }
        return map
    }

}
