/*
 * Carries the inputs of a business approval or decline action, with the fIID normalized on every
 * read and the transaction id settable only through setTransactionID.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class BusinessApprovalDeclineInfoObj(private val mFIID: String, val authId: String, val approvalItemId: String, val actionType: String, val approvalType: String, val approvalChannel: String, val deliveryDate: String?) : BaseInfoObj() {

    val fIID: String
        get() {
            // Computed on each read from mFIID, which keeps the value as it was passed in.
            return Utils.normalizeDiPrefix(mFIID)
        }
    var transactionId: String? = null
        private set
    var isOOBCached: Boolean = false
    var alternateCredentials: String? = null
    var vIPToken: String? = null
    var consumerKey: String? = null
    var stateHandle: String? = null
    init {
        setRequestType(2022)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    /**
     * The only way to set transactionId from outside the class, since its setter is private.
     */
    fun setTransactionID(trnxid: String?) {
        this.transactionId = trnxid
    }
}
