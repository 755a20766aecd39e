package com.banking.bankinglibrary.model.datacontainer.RDC

import json.SerializedKey

/**
 * Holds key/value pairs under the JSON field "entry".
 */
data class AdditionalInfo(
    @SerializedKey("entry")
    val entryList: List<Entry>
)
