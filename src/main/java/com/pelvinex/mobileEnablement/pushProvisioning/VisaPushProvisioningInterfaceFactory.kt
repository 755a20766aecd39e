package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

object VisaPushProvisioningInterfaceFactory {
    /**
     * Creates a new instance of the VisaPushProvisioningInterface.
     *
     * @param pushProvisioningListener The listener for provisioning events.
     * @param testScenarios Optional parameter for test scenarios.
     * @return An instance of VisaPushProvisioningInterface.
     */
    fun createPushProvisioningInterface(
        pushProvisioningListener: VisaPushProvisioningListener,
        testScenarios: VPTestScenario? = null
    ): VisaPushProvisioningInterface {
        // Every method except getListener is a no-op, so no listener callback is ever fired;
        // callers waiting on initializationSuccess or any other event will never hear back.
        return object : VisaPushProvisioningInterface {
            override fun configureUIBranding(config: VPBrandingConfig) {}
            override fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest) {}
            override fun initialize() {
                //Dummy function
            }
            override fun getSupportedWallets(request: VPSupportedWalletRequest) {//Dummy function
            }
            override fun getListener(): VisaPushProvisioningListener {
                // Returns the listener captured at creation, so it is fixed for the life of this
                // instance.
                return pushProvisioningListener
            }

            override fun setupWallet(wallet: VPSupportedWalletCode) {
                //Dummy function
            }

            override fun showSupportedWallets(request: VPSupportedWalletRequest) {//Dummy function
            }
        }
    }
}
