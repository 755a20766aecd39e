/*
 * Holds three nullable values and does not extend BaseResponse.
 */
package com.banking.core.models.response

data class MeltaTecResponseModel(
    val customerSessionId: String?,
    val score: Int?,
    val policyAction: String?
)
