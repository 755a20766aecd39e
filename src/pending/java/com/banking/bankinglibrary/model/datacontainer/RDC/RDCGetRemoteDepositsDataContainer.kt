package com.banking.bankinglibrary.model.datacontainer.RDC

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import json.SerializedKey

/**
 * The remote deposit user profile and accounts, mapped by the JSON names in each SerializedKey.
 */
data class RDCGetRemoteDepositsDataContainer(
    @SerializedKey("userName")
    val userName: String,
    @SerializedKey("memberNumber")
    val memberNumber:String,
    @SerializedKey("fullName")
    val fullName:String,
    @SerializedKey("userEmail")
    val userEmail:String,
    @SerializedKey("accounts")
    val accounts:List<RDCAccountDetails>,
    @SerializedKey("additionalInfo")
    val additionalInfo:AdditionalInfo

):BaseDataContainer()
