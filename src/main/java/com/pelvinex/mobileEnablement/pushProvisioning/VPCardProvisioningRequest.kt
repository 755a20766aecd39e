/*
 * Input to startCardProvisioning: the target wallet code and name, plus optional string extras
 * that default to null.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningRequest(
    val walletCode: VPSupportedWalletCode,
    val walletName: String,
    val otherInfo: Map<String, String>? = null
)
