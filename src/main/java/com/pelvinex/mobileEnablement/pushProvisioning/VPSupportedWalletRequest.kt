/*
 * Carries the encrypted payload string that getSupportedWallets and showSupportedWallets take.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWalletRequest(
    val encPayload: String
)
