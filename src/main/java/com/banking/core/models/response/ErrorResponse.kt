/*
 * Holds an error's code, message and localized message, each null unless supplied.
 */
package com.banking.core.models.response

data class ErrorResponse(
    val code: Int? = null,
    val message: String? = null,
    val localizedMessage: String? = null
) : BaseResponse() {
}
