/*
 * Enumerates simulated outcomes, one group per wallet covering not set up, unsupported, already
 * provisioned, failed and success, plus app id and wallet list cases.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

enum class VPTestScenario {
    None,
    GooglePayNotSetupForBin,
    GooglePayCardNotSupported,
    GooglePayNotSetupOnDevice,
    GooglePayCardAlreadyProvisioned,
    GooglePayCardProvisioningFailed,
    GooglePayCardProvisioningSuccess,
    SamsungPayNotSetupForBin,
    SamsungPayCardNotSupported,
    SamsungPayNotSetupOnDevice,
    SamsungPayCardAlreadyProvisioned,
    SamsungPayCardProvisioningFailed,
    SamsungPayCardProvisioningSuccess,
    EmptyAppId,
    IncorrectAppId,
    GetWalletsSuccess,
    /**
     * The ClickToPay group adds inconclusive-error and session-timeout outcomes that the other
     * wallet groups lack.
     */
    ClickToPayAlreadyProvisioned,
    ClickToPayProvisioningFailed,
    ClickToPayProvisioningSuccess,
    ClickToPayProvisioningInconclusiveError,
    ClickToPayCardProvisionFailedSessionTimeout
}
