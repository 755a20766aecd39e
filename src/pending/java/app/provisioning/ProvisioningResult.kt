package app.provisioning

import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus

/**
 * The outcome of adding a card to a device wallet: the card's id there and the wallet's status.
 */
class ProvisioningResult(val cardId: String, val status: DeviceWalletStatus)
