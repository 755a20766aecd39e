package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import json.JsonKey

/**
 * Only companyId and role can be read outside the class; the other mapped fields stay private and
 * have no readers here.
 */
internal class BusinessCustomerDataContainer : BaseDataContainer() {
    @JsonKey("approvalStatus")
    private var approvalStatus: String? = null

    @JsonKey("id")
    private var id: String? = null

    @JsonKey("person")
    private var person: String? = null

    @JsonKey("isCredentialSent")
    private var isCredentialSent: String? = null

    @JsonKey("companyId")
    var companyId: String? = null
        private set

    @JsonKey("authId")
    private var authId: String? = null

    @JsonKey("fiid")
    private var fiidEntity: FIIDEntity? = null

    @JsonKey("role")
    var role: String? = null
        private set

    /**
     * Inner class, so an instance exists only through an enclosing BusinessCustomerDataContainer.
     */
    internal inner class FIIDEntity {
        @JsonKey("value")
        var value: String? = null
            private set
    }
}
