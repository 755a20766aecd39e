package com.banking.bankinglibrary.model.datacontainer.RDC

import json.SerializedKey

/**
 * The JSON field "hmac" is read into the property named mac.
 */
data class RDCAccountDetails(
    @SerializedKey("number")
    val number:String,
    @SerializedKey("name")
    val name:String,
    @SerializedKey("type")
    val type:String,
    @SerializedKey("balance")
    val balance:Double,
    @SerializedKey("profile")
    val profile:String,
    @SerializedKey("hmac")
    val mac:String
    )
