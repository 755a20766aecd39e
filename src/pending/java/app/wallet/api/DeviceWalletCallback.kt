package app.wallet.api

/**
 * Told the outcome of a device wallet call: its result, or the wallet's status code and message.
 */
interface DeviceWalletCallback<T> {
    fun onSuccess(result: T)

    fun onError(statusCode: Int, message: String)
}
