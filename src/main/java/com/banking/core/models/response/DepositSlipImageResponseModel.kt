/*
 * Models a check image response whose JSON key checkImageResponse holds an optional side count and
 * optional front and back image strings, read from chkImageFront and chkImageBack.
 */
package com.banking.core.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DepositSlipImageResponseModel(
		@Json(name = "checkImageResponse")
		val depositSlipImageResponse: DepositSlipImageResponse
) : BaseResponse() {

	data class DepositSlipImageResponse (
			val imageSides: Int?,
			@Json(name = "chkImageFront")
			val depositSlipImageFront: String?,
			@Json(name = "chkImageBack")
			val depositSlipImageBack: String?
	)
}
