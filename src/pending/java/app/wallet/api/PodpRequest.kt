package app.wallet.api

/**
 * A card provisioning that waits for the app to supply the opaque data the wallet asks for.
 */
class PodpRequest(val cardDigits: String?)
