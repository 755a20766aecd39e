/*
 * Wraps a free-text reason string; VPSupportedWallet holds it as a nullable field.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPReason(
    val reason: String
)
