package com.banking.bankinglibrary.model.datacontainer.RDC

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * The remote deposit user profile and accounts, mapped by the JSON names in each SerializedName.
 */
data class RDCGetRemoteDepositsDataContainer(
    @SerializedName("userName")
    val userName: String,
    @SerializedName("memberNumber")
    val memberNumber:String,
    @SerializedName("fullName")
    val fullName:String,
    @SerializedName("userEmail")
    val userEmail:String,
    @SerializedName("accounts")
    val accounts:List<RDCAccountDetails>,
    @SerializedName("additionalInfo")
    val additionalInfo:AdditionalInfo

):BaseDataContainer()
