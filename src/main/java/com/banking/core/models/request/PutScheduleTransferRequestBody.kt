/*
 * Flat scheduled-transfer request body in which every field, amount and start date included, is a
 * non-null String.
 */
package com.banking.core.models.request

data class PutScheduleTransferRequestBody(
    val pageId:String,
    val from:String,
    val to:String,
    val amount:String,
    val memo:String,
    val frequency:String,
    val startdate:String,
    val lifetype:String,
    val paymentOption:String,
    val subscriptionId:String
) {
}
