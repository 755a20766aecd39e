/*
 * Base class for the authentication requests. It fixes the method to POST and holds one
 * Moshi-backed adapter that subclasses use to serialize their bodies. It also extends the common
 * headers with a bearer token when the session holds one.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter
import com.banking.bankinglibrary.utils.Utils
import com.squareup.moshi.Moshi

import app.data.AppSession

import java.net.UnknownHostException

abstract class APXAuthenticationRequest : APXRequest() {

    val jsonAdapter: APXAuthenticationJsonAdapter =
        APXAuthenticationJsonAdapter(Moshi.Builder().build())

    init {
        setMethodType(REQUEST_METHOD_POST)
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val map = getCommonHeaders()
        // When the session has no token under this key, the common headers are returned unchanged,
        // with no authorization entry.
        val authToken = AppSession.getInstance().extraParams[Utils.getStringForId(R.string.authorization_token)] ?: return map
        val authorizationKey = Utils.getStringForId(R.string.authorization)
        map[authorizationKey] = "Bearer $authToken"
        return map
    }

}
