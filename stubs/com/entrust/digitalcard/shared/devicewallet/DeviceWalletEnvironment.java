// Stand-in for the service environment choice of the Entrust digital card SDK, which no registry
// serves; the app selects the production environment.
package com.entrust.digitalcard.shared.devicewallet;

public enum DeviceWalletEnvironment {
    Prod
}
