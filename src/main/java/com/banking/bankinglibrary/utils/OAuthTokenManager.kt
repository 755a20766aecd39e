/*
 * Exchanges a signed institution user identity for an OAuth2 token through an Apigee connection
 * and reports the outcome to one login callback. fetchOAuth2Token gathers the client secret from
 * feature config, the consumer key and secret from the login vault, and an HMAC signature over the
 * SSO signature URL, then hands tokenCallback to requestOAuthToken. tokenCallback stores a
 * received token in AppSession and relays success or failure to the listener kept in the shared
 * listener field, which each new fetch overwrites.
 */
package com.banking.bankinglibrary.utils

import app.support.AppIdentity
import app.data.AppSession
import app.bridge.FeatureConfigLookup
import app.credentials.accessKey
import app.credentials.secretKey
import logging.Logger
import app.oauth.OAuthUtil
import request.RequestContext
import app.vault.SecureVaultFactory
import app.vault.VaultUtils
import com.banking.apigeeconnectionmodule.api.ApigeeConnection
import com.banking.apigeeconnectionmodule.api.StringCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration
import com.banking.bankinglibrary.services.LoginService
import network.apigee.ApigeeConnectionProvider

object OAuthTokenManager {

    /**
     * Only one listener is held, so a second fetch replaces it and a late answer to the first
     * request is delivered to the second caller's listener.
     */
    private var listener: LoginService.LoginCallback? = null

    val tokenCallback = object : StringCallback {
        override fun onError(type: ApigeeConnection.ErrorType) {
            Logger.log("Failure in exchanging for OAuth2 token. %s", type.toString())
            listener?.onFailure()
        }

        // The token is written to AppSession.accountGuid before onSuccess runs, so the listener
        // can read it from the session.
        override fun onResult(oauth2Token: String) {
            AppSession.getInstance().accountGuid = oauth2Token
            Logger.log("OAuth2 token received")
            listener?.onSuccess()
        }
    }

    /**
     * The lock is released when this method returns, so callbacks that arrive after that are not
     * serialized by it.
     */
    @Synchronized
    fun fetchOAuth2Token(institutionUserId: String, oAuth2ResponseListener: LoginService.LoginCallback) {
        listener = oAuth2ResponseListener

        try {
            val clientSecret =
                FeatureConfigLookup.getFeatureConfig(ApigeeConfiguration::class.java).bffApigeeToken

            val requestContext = RequestContext(Utils.getLocalIpAddress(), Utils.generateUuid(), Utils.generateUuid())

            val signatureUrl =
                Utils.getFormattedString(
                    R.string.sso_signature_url,
                    Utils.getStringOrNull(R.string.fiid),
                    institutionUserId
                )

            val vault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass())
            val consumerKey = vault.getValue(accessKey())
            val consumerSecret = vault.getValue(secretKey())

            val userIdPassword =
                OAuthUtil.signHmacRequest(
                    consumerKey, consumerSecret, AppSession.getInstance().clientId,
                    AppSession.getInstance().lastUserId, signatureUrl, 1
                )

            val mode =
                if (Utils.p2pEnabledOverride) "DEMO_MODE" else "REGULAR_MODE"
            val apigeeConnection =
                ApigeeConnectionProvider.getConnection(mode, Utils.getAppContext())

            val urlEndPoint =
                Utils.getBffUrl(Utils.getStringOrNull(R.string.apigee_oauth2_url) + "?isInstitutionUserId=true")

            val result =
                apigeeConnection.requestOAuthToken(
                    Utils.getAppContext(),
                    requestContext,
                    AppIdentity.getBankingAppIdentifier(),
                    clientSecret,
                    userIdPassword,
                    ApigeeConnection.OAuthScope.CBS,
                    urlEndPoint,
                    Utils.getStringOrNull(R.string.fiid),
                    institutionUserId,
                    Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                    tokenCallback
                )

            // A synchronous FAILURE return goes through tokenCallback, so the caller gets
            // onFailure the same way as for an asynchronous error.
            if (result == ApigeeConnection.ReturnType.FAILURE) {
                tokenCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR)
            }
        } catch (e: Exception) {
            // Any exception while building or sending the request goes straight to the passed
            // listener rather than through tokenCallback.
            Logger.log("Failure in exchanging for OAuth2 token. %s", e.message)
            oAuth2ResponseListener.onFailure()
        }
    }

    fun getListener(): LoginService.LoginCallback? {
        return listener
    }
}
