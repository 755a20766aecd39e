package com.banking.bankinglibrary.model.datacontainer.mobilecash

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Defines a MobileCash order.
 * @param id: A unique identifier for the MobileCash order.
 * @param institutionId: A unique identifier for the MobileCash institution.
 * @param institutionUserId: A unique identifier for the MobileCash user.
 * @param orderType: The type of MobileCash order.
 * @param mobileCashCustomerId: The MobileCash customer ID.
 * @param accessCode: The access code.
 * @param accessCodeType: The MobileCash access code type.
 * @param accessCodeExpiresTimeUtc: The MobileCash access code expiration time.
 * @param orderStatus: The MobileCash order status.
 *
 */
@JsonClass(generateAdapter = true)
data class MobileCashOrder(
    @Json(name = "mobileCashOrderId") val id: String,
    val institutionId: String,
    val institutionUserId: String,
    val orderType: MobileCashOrderType,
    val mobileCashCustomerId: String,
    val accessCode: String,
    val accessCodeType: MobileCashAccessCodeType,
    @Json(name = "accessCodeExpiryDateTime")
    val accessCodeExpiresTimeUtc: Date,
    val orderStatus: MobileCashOrderStatus
)
