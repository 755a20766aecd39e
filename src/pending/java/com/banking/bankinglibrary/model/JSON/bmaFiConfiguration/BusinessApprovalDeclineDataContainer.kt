package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import json.JsonKey

/**
 * Setters are private, so these fields are filled only by JSON mapping and are read-only for other
 * code.
 */
internal class BusinessApprovalDeclineDataContainer : BaseDataContainer() {
    @JsonKey("errorCode")
    var errorCode: String? = null
        private set

    @JsonKey("oobCached")
    var isOobCached = false
        private set

    @JsonKey("success")
    var isSuccess = false
        private set

    @JsonKey("errorMessage")
    var errorMessage: String? = null
        private set

    @JsonKey("guid")
    var guid: String? = null
        private set
}
