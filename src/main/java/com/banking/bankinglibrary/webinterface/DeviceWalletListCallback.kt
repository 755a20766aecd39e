package com.banking.bankinglibrary.webinterface

import app.wallet.api.DeviceWalletCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.wallet.DeviceWallet

/**
 * Callback that resumes the waiting coroutine with a list of device wallets.
 *
 * @param continuation Coroutine that is resumed upon completion of the operation.
 * @param jsInterface Reference to the EntrustCardProvisioningJSInterface class.
 */
class DeviceWalletListCallback(
        private val continuation: Continuation<List<DeviceWallet>>,
        private val jsInterface: EntrustCardProvisioningJSInterface

) : DeviceWalletCallback<List<DeviceWallet>> {
    /**
     * Notifies callback of an error.
     *
     * @param statusCode Integer value of the status code.
     * @param message String containing the message that describes the error.
     */
    override fun onError(statusCode: Int, message: String) {

    }

    /**
     * Resumes the coroutine with the received device wallets.
     */
    override fun onSuccess(result: List<DeviceWallet>) {
        // A continuation may be resumed only once. onError never resumes it, so after an error the
        // caller stays suspended, and an empty list still counts as success.
        continuation.resume(result)
    }

}
