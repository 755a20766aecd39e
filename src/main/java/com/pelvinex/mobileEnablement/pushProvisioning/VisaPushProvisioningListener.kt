/*
 * Declares the callbacks through which push provisioning reports its results. Initialization,
 * supported-wallet lookup and card provisioning each have one success and one failure method, and
 * every callback receives the interface instance that raised it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

interface VisaPushProvisioningListener {
    fun initializationSuccess(
        pushProvisioning: VisaPushProvisioningInterface,
        initResponse: VPInitResponse
    )
    /**
     * Failure callbacks carry a VPError instead of a response object.
     */
    fun initializationFailure(
        pushProvisioning: VisaPushProvisioningInterface,
        error: VPError
    )
    fun supportedWalletSuccess(
        pushProvisioning: VisaPushProvisioningInterface,
        walletResponse: VPSupportedWalletResponse
    )
    fun supportedWalletFailure(
        pushProvisioning: VisaPushProvisioningInterface,
        error: VPError
    )
    fun cardProvisioningSuccess(
        pushProvisioning: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    )
    fun cardProvisioningFailure(
        pushProvisioning: VisaPushProvisioningInterface,
        error: VPError
    )

}
