package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.JsonClass

/**
 * Absence of the key and an explicit null both yield a null list.
 */
@JsonClass(generateAdapter = true)
data class EntLocContainer(
    val entitledLocations: List<TinAcctData>? = null
)
