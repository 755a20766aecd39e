// Stand-in for com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus of the Entrust
// digital card SDK, which no registry serves: the state of the device's default wallet.
package com.entrust.digitalcard.shared.devicewallet;

public enum DeviceWalletStatus {
    Active,
    NotSupported,
    NotConfigured
}
