package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * Only companyId and role can be read outside the class; the other mapped fields stay private and
 * have no readers here.
 */
internal class BusinessCustomerDataContainer : BaseDataContainer() {
    @SerializedName("approvalStatus")
    private var approvalStatus: String? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("person")
    private var person: String? = null

    @SerializedName("isCredentialSent")
    private var isCredentialSent: String? = null

    @SerializedName("companyId")
    var companyId: String? = null
        private set

    @SerializedName("authId")
    private var authId: String? = null

    @SerializedName("fiid")
    private var fiidEntity: FIIDEntity? = null

    @SerializedName("role")
    var role: String? = null
        private set

    /**
     * Inner class, so an instance exists only through an enclosing BusinessCustomerDataContainer.
     */
    internal inner class FIIDEntity {
        @SerializedName("value")
        var value: String? = null
            private set
    }
}
