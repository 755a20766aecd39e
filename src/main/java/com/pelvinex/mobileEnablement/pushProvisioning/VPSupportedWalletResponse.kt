/*
 * Lists VPSupportedWallet entries, each with its own status and optional reason.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWalletResponse(
    val wallets: List<VPSupportedWallet>
)
