/*
 * Moshi models for a transfer result: a BaseResponse wrapper that holds one required
 * TransferResponse.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@Suppress("ConstructorParameterNaming")
@JsonClass(generateAdapter = true)
data class TransferResponseModel(
	val transferResponse: TransferResponse
) : BaseResponse() {

	/**
	 * Only the two account IDs are required, and toAccountBalance and transferFee are Doubles, not
	 * Strings.
	 */
	@JsonClass(generateAdapter = true)
	data class TransferResponse(
		val fromAccountAvailableBalance: String?,
		val fromAccountBalance: String?,
		val fromAccountId: String,
		val regE: String?,
		val toAccountAvailableBalance: String?,
		val toAccountBalance: Double?,
		val toAccountId: String,
		val toAcctPayOffAmount: String?,
		val transferFee: Double?,
		val transferStatus: String?,
		val fiCustomerId: String?,
		val fiId: String?,
		val success: Boolean?
		)
}
