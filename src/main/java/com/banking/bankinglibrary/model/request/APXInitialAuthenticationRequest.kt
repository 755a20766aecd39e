/*
 * Builds the first authentication call and hands the reply to MfaAuthenticationParser. It posts
 * either an alternate-credential body or a standard one, chosen by the runtime type of
 * mBaseInfoObj. Its headers start from the parent's set, drop the authorization entry, then add
 * app-link and journey headers when those are present.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.MfaAuthenticationParser
import app.auth.parsers.ResponseHandler
import app.support.ApxMapper.toAlternateAuthentication
import app.support.ApxMapper.toAuthentication
import app.support.AppLinkStore
import app.vault.FingerprintVault
import app.vault.SecureVaultFactory

import android.text.TextUtils

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.callsign.CallSignHelper
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj
import com.banking.bankinglibrary.utils.Utils

import app.credentials.alternateCredentialIdKey

import java.net.UnknownHostException

class APXInitialAuthenticationRequest : APXAuthenticationRequest() {

    override fun getURL(): String {
        return mStrBaseUrl + Utils.getStringForId(R.string.create_authentication_v1)
    }

    override fun getRequestBody(): String {
        // An AuthTokenAlternateInfoObj selects the alternate body. Any other object is cast to
        // AuthTokenInfoObj and throws if it is not one.
        val requestBody = if (mBaseInfoObj is AuthTokenAlternateInfoObj) {
            val codeSecret: String? = SecureVaultFactory
                .getVault(FingerprintVault::class.java)
                .getValue(alternateCredentialIdKey())
            // The secret read from the fingerprint vault is asserted non-null, so a missing stored
            // value throws NullPointerException here and no body is built.
            jsonAdapter.toJson(toAlternateAuthentication(mBaseInfoObj as AuthTokenAlternateInfoObj, codeSecret!!))
        } else {
            jsonAdapter.toJson(toAuthentication(mBaseInfoObj as AuthTokenInfoObj))
        }
        return requestBody
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return MfaAuthenticationParser()
    }

    @Throws(UnknownHostException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val map = super.getRequestHeaders()

        // Removes the bearer token the parent may have added, so this call goes out without it
        // even when the session holds a token.
        map.remove(Utils.getStringForId(R.string.authorization))

        // The landing page and a fixed app id are added together, and only when an app link is
        // stored.
        if (AppLinkStore.hasAppLink()) {
            val appLink = AppLinkStore.getAppLink()

            val key = Utils.getStringForId(R.string.quickLinkLandingPage)
            val value = appLink.landingPage
            map[key] = value

            val appIdKey = Utils.getStringForId(R.string.quickLinkAppId)
            val appIdValue = "CMA"
            map[appIdKey] = appIdValue
        }

        if (CallSignHelper.isEnabled && !TextUtils.isEmpty(CallSignHelper.getJourneyId())) {
            val key = Utils.getStringForId(R.string.ad_journey_id)
            val value = CallSignHelper.getJourneyId()
            map[key] = value
        }
        return map
    }

}
