/*
 * Wallet readiness states, stored in VPSupportedWallet.status and
 * VPCardProvisioningResponse.status.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

enum class VPProvisionStatus {
    READY_TO_PROVISION,
    ALREADY_PROVISIONED,
    NOT_INSTALLED,
    NOT_AVAILABLE,
    WALLET_SETUP_NOT_COMPLETED,
    WALLET_APP_UPDATE_AVAILABLE
}
