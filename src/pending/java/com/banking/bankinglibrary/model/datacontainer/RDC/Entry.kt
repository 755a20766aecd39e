package com.banking.bankinglibrary.model.datacontainer.RDC

import json.SerializedKey

/**
 * One string key/value pair, with both fields non-null.
 */
data class Entry(
    @SerializedKey("key")
    val key: String,
    @SerializedKey("value")
    val value: String
)
