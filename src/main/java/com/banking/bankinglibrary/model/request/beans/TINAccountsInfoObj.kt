/*
 * Has the same fields as the entitlements object but uses request type 1104; both ids start null
 * and must be assigned after construction.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R

class TINAccountsInfoObj : BaseInfoObj() {

    init {
        setRequestType(1104)
        setLoadingStatusMessageId(R.string.Loading_Ret_AccInfo_Message)
    }

    var fIID: String? = null
    var fICustomerId: String? = null
}
