package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

/**
 * Every method returns Unit, so results must arrive through the object from getListener, which may
 * be null.
 */
interface VisaPushProvisioningInterface {

    /**
     * Returns the interface between wallet and card issuer.
     */
    fun getListener(): VisaPushProvisioningListener?

    /**
     * This function is responsible for config the sdk UI.
     *
     * @param config value object
     *
     * @return void.
     */
    fun configureUIBranding(config: VPBrandingConfig)

    /**
     * This function is responsible for performing initialization on the SDK.
     *
     * @return void.
     */
    fun initialize()

    /**
     * This function is responsible for fetching the wallets which are available to setup for user device.
     *
     * @param request value object
     *
     * @return void.
     */
    fun getSupportedWallets(request: VPSupportedWalletRequest)

    /**
     * This function is responsible for setting up the wallets.
     *
     * @param request value object
     *
     * @return void.
     */
    fun setupWallet(request: VPSupportedWalletCode)

    /**
     * This function is responsible for showing the list of available wallets in UI.
     *
     * @param request value object
     *
     * @return void.
     */
    fun showSupportedWallets(request: VPSupportedWalletRequest)

    /**
     * This function is responsible for starting card provisioning.
     *
     * @param context the context used for provisioning
     * @param request value object
     *
     * @return void.
     */
    fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest)
}
