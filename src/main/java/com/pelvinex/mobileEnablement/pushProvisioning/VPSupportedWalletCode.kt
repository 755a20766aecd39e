/*
 * Identifies a wallet; setupWallet takes it, and VPCardProvisioningRequest and VPSupportedWallet
 * carry it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

enum class VPSupportedWalletCode {
    GooglePayPushProvision,
    SamsungPayPushProvision,
    VCEHPushPushProvision
}
