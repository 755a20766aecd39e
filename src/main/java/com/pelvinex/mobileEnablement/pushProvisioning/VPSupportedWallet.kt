/*
 * One wallet entry: a display description, its code, its status and an optional reason that may be
 * null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWallet(
    val description: String,
    val code: VPSupportedWalletCode,
    val status: VPProvisionStatus,
    val reason: VPReason?
)
