package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import json.JsonKey

/**
 * Only the total count is readable; oobEnabledActions is kept private and is never read here.
 */
internal class BusinessApprovalCountDataContainer : BaseDataContainer() {
    @JsonKey("oobEnabledActions")
    private var oobEnabledActions: String? = null

    @JsonKey("approvalsTotalCount")
    var approvalsTotalCount: String? = null
}
