/*
 * Holds the ids for an account-details request and sets its request type and loading message; the
 * class is open so that other request objects can reuse these fields.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

open class AccountDetailsInfoObj : BaseInfoObj() {

    var authId: String? = null
    var isRetailTinSelected = false
    var fIID: String? = null
    var fICustomerId:String? = null

    init {
        setRequestType(1002)
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message)
    }
}
