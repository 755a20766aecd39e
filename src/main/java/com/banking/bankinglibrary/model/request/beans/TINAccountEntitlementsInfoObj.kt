/*
 * Carries the fIID and fICustomerId for request type 1105; both start null and must be assigned
 * after construction.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class TINAccountEntitlementsInfoObj : BaseInfoObj() {

    init {
        setRequestType(1105)
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message)
    }

    var fIID: String? = null
    var fICustomerId: String? = null
}
