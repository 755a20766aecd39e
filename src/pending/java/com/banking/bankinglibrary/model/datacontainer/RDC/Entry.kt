package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName

/**
 * One string key/value pair, with both fields non-null.
 */
data class Entry(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String
)
