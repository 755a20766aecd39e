package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "vipTokenEnabled" maps to isTokenEnforced; renaming the property keeps working, but
 * changing the annotation does not.
 */
class TokenEnforcementDataContainer : BaseDataContainer() {

    @SerializedName("vipTokenEnabled")
    val isTokenEnforced: Boolean = false

    @SerializedName("companyId")
    val companyId: String? = null

    @SerializedName("companyName")
    val companyName: String? = null

    @SerializedName("segmentId")
    val segmentId: String? = null
}
