/*
 * Reports one failure as its VPErrorType category plus a code, description and correlationId, each
 * a non-null String.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPError(
    val type: VPErrorType,
    val code: String,
    val description: String,
    val correlationId: String
)
