/*
 * Gson model for an approval count response that exposes the total count as a string and keeps the
 * OOB-enabled actions field private.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

class BusinessApprovalCountDataContainer : BaseDataContainer() {
    @SerializedName("oobEnabledActions")
    private var oobEnabledActions: String? = null

    @SerializedName("approvalsTotalCount")
    var approvalsTotalCount: String? = null
}
