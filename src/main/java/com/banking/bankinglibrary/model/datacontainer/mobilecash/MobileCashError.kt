/*
 * Pairs a MobileCashErrorCode with an accompanying message string.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

data class MobileCashError(
    val code: MobileCashErrorCode,
    val message: String
)
