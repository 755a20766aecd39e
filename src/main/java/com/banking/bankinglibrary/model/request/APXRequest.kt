/*
 * Root of the APX requests here: it sets a JSON content type and builds the header map they start
 * from. Each call to getCommonHeaders returns a new HashMap holding a fresh transaction id, the
 * app name under two keys, the session id and the normalized fiid. Subclasses may add or remove
 * entries without affecting later calls.
 */
package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

import app.support.AppIdentity
import app.data.AppSession

import java.net.UnknownHostException

abstract class APXRequest : BaseRequestCreator() {

    init {
        setContentType("application/json")
    }

    override fun getTidHeaderName(): String {
        return Utils.getStringForId(R.string.transactionId)
    }

    @Throws(UnknownHostException::class)
    override fun getCommonHeaders(): MutableMap<String, String> {
        val map = HashMap<String, String>()

        val txnIdName = Utils.getStringForId(R.string.transactionId)
        // A new UUID is generated on each call, so two header builds for one request carry
        // different transaction ids.
        map[txnIdName] = Utils.generateUuid()

        val callingAppId = Utils.getStringForId(R.string.callingAppId)
        map[callingAppId] = AppIdentity.getBankingAppName()

        val appId = Utils.getStringForId(R.string.appId)
        map[appId] = AppIdentity.getBankingAppName()

        val sessionIdKey = Utils.getStringForId(R.string.sessionId)
        map[sessionIdKey] = AppSession.getInstance().getSessionId()

        val fiidKey = Utils.getStringForId(R.string.intuit_payment_fiid)
        map[fiidKey] = Utils.normalizeDiPrefix(Utils.getStringForId(R.string.fiid))

        val url = mStrBaseUrl
        // This is a case-sensitive prefix test. If no local IP is found, the method throws
        // UnknownHostException and no headers are returned.
        val secure = url.startsWith("https")
        // Non-HTTPS endpoints also get the originating IP address header.
        if (!secure) {
            val ipAddress = Utils.getLocalIpAddress()
                ?: throw UnknownHostException()
            val originatingIpHeader = Utils.getStringForId(R.string.originatingIpAddress)
            map[originatingIpHeader] = ipAddress
        }
        return map
    }

}
