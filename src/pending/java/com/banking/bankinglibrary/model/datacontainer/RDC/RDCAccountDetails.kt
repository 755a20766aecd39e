package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName

/**
 * The JSON field "hmac" is read into the property named mac.
 */
data class RDCAccountDetails(
    @SerializedName("number")
    val number:String,
    @SerializedName("name")
    val name:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("balance")
    val balance:Double,
    @SerializedName("profile")
    val profile:String,
    @SerializedName("hmac")
    val mac:String
    )
