package com.banking.bankinglibrary.model.datacontainer.RDC

import com.google.gson.annotations.SerializedName

/**
 * Holds key/value pairs under the JSON field "entry".
 */
data class AdditionalInfo(
    @SerializedName("entry")
    val entryList: List<Entry>
)
