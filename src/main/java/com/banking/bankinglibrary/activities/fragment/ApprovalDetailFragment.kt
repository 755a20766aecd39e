package com.banking.bankinglibrary.activities.fragment

import android.os.Parcelable
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Payment
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Template
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.User

/**
 * Shows the detail page of one approval row (ApprovalDetailActivity's fragment): the payment,
 * template or user behind the row names its page and the callback cookie that page expects.
 */
class ApprovalDetailFragment : UserDetailFragment() {

    /**
     * A row whose item names no detail page gives null, and the page stays empty.
     */
    override fun detailUrl(baseUrl: String?, target: Parcelable?): DetailUrl? {
        val (url, cookieKey, cookieValue) = when (val item = (target as ApprovalItem?)?.target) {
            is Payment -> Triple(item.detailUrl, item.callBackLookUpKey, item.callBackLookUpValue)
            is Template -> Triple(item.detailUrl, item.callBackLookUpKey, item.callBackLookUpValue)
            is User -> Triple(item.detailUrl, item.callBackLookUpKey, item.callBackLookUpValue)
            else -> return null
        }
        return DetailUrl(baseUrl, url ?: return null, cookieKey ?: "", cookieValue ?: "")
    }
}
