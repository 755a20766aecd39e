/*
 * Builds the PUT that declines a business approval item, and parses the reply with
 * BusinessApprovalDeclineParser. The URL joins the base, a decline path built from the info
 * object, a channel segment and an optional delivery-date segment. Headers add BMA and accept
 * entries to the gateway set, then one group of verification headers chosen from the same info
 * object.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.network.BusinessApprovalDeclineParser

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.BusinessApprovalDeclineInfoObj
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException

import java.net.UnknownHostException

class BusinessApprovalDeclineRequest : GatewayServiceRequest() {

    init {
        // This request uses PUT, unlike the GET used by the other business requests here.
        setMethodType(REQUEST_METHOD_PUT)
        setContentType("application/json")
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as BusinessApprovalDeclineInfoObj
        val approvalDeclineUrl = Utils.getStringForId(
            R.string.approval_decline_url, info.fIID, info.authId, info.approvalItemId,
            info.actionType, info.approvalType
        )
        val stringBuilder = StringBuilder()
        stringBuilder.append(mStrBaseUrl).append(approvalDeclineUrl)

        // The channel segment is always appended right after the decline path, and the
        // delivery-date segment can only follow it.
        val channelUrl = Utils.getStringForId(R.string.approval_channel_url, info.approvalChannel)
        stringBuilder.append(channelUrl)

        val deliveryDate = info.deliveryDate
        // A null or empty delivery date leaves the URL ending at the channel segment.
        if (deliveryDate != null && deliveryDate.isNotEmpty()) {
            val deliveryDateUrl = Utils.getStringForId(R.string.delivery_date_url, info.deliveryDate)
            stringBuilder.append(deliveryDateUrl)
        }

        val url = stringBuilder.toString()
        return url
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return BusinessApprovalDeclineParser()
    }

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): Map<String, String> {
        val map = super.getRequestHeaders()
        addBMAHeaders(map)
        map[Utils.getStringForId(R.string.accept)] = "application/json"

        val info = mBaseInfoObj as BusinessApprovalDeclineInfoObj
        val isOOBCached = info.isOOBCached
        val stateHandle = info.stateHandle
        val tid = info.transactionId
        val vipToken = info.vIPToken
        val consumerKey = info.consumerKey
        val alternateCredentials = info.alternateCredentials
        // Both branches set the cached flag, so it is sent as true or false on every call. Only
        // the false branch goes on to add credential headers.
        if (isOOBCached) {
            //add only cached oob received header
            map[Utils.getStringForId(R.string.di_oob_cached)] = (isOOBCached).toString()
        } else {
            map[Utils.getStringForId(R.string.di_oob_cached)] = (isOOBCached).toString()
            // Only the first complete group is sent, checked in this order: state handle with
            // transaction id, then VIP token, then consumer key with alternate credentials. For
            // example, a non-empty VIP token is ignored when both state handle and tid are set. If
            // no group is complete, only the cached flag goes out.
            if (stateHandle != null && stateHandle.isNotEmpty() && tid != null && tid.isNotEmpty()) {
                //add oob received headers
                map[Utils.getStringForId(R.string.di_oob_statehandle)] = stateHandle
                map[Utils.getStringForId(R.string.di_oob_tid)] = tid
            } else if (vipToken != null && vipToken.isNotEmpty()) {
                //add vip token received header
                map[Utils.getStringForId(R.string.di_vip_token)] = vipToken
            } else if (consumerKey != null && consumerKey.isNotEmpty() && alternateCredentials != null && alternateCredentials.isNotEmpty()) {
                //add alt received headers
                map[Utils.getStringForId(R.string.di_oob_consumerkey)] = consumerKey
                map[Utils.getStringForId(R.string.di_oob_altcredentials)] = alternateCredentials
            }
        }
        return map
    }
}
