package app.wallet

/**
 * Asked by the wallet for the opaque data a card operation needs; the app hands it over once its
 * issuer page has produced it.
 */
interface DeviceWalletOpaqueDataProvider {
    fun createAddCardOpaqueData()

    fun createAuthenticateWithCvvOpaqueData()
}
