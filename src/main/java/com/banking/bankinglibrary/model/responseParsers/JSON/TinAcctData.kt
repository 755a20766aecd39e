/*
 * A Moshi model for one entitled location: a name, a product user GUID and four nullable flags. A
 * flag whose key is missing becomes false, while an explicit JSON null keeps it null.
 */
package com.banking.bankinglibrary.model.responseParsers.JSON

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TinAcctData(
    @Json(name = "locationName")
    val locationName: String? = null,
    @Json(name = "productUserGuid")
    val productUserGuid: String? = null,
    @Json(name = "defaultLocation")
    val isDefaultLocation: Boolean? = false,
    @Json(name = "active")
    val isActive: Boolean? = false,
    @Json(name = "retailTin")
    val isRetailTin: Boolean? = false,
    @Json(name = "enableRetailTinTransfers")
    val isEnableRetailTinTransfers: Boolean? = false
)
