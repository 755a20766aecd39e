package com.banking.bankinglibrary.webinterface

import app.wallet.api.DeviceWalletCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback that resumes the waiting coroutine with the boolean result of a card check.
 *
 * @param value Identifier of the card that was checked.
 * @param continuation Coroutine that is resumed upon completion of the operation.
 * @param jsInterface Reference to the EntrustCardProvisioningJSInterface class.
 */
class CardInWalletCallback(
        private val value: String,
        private val continuation: Continuation<Boolean>,
        private val jsInterface: EntrustCardProvisioningJSInterface

) : DeviceWalletCallback<Boolean> {
    /**
     * Notifies callback of an error.
     *
     * @param statusCode Integer value of the status code.
     * @param message String containing the message that describes the error.
     */
    override fun onError(statusCode: Int, message: String) {
        continuation.resume(false)
    }

    /**
     * Resumes the coroutine with the result of the check.
     *
     * @param isInWallet Indicates whether the card is in the specified wallet.
     */
    override fun onSuccess(isInWallet: Boolean) {
        // A continuation may be resumed only once, so this callback must not report success twice.
        // onError resumes it with false when the check fails.
        continuation.resume(isInWallet)
    }

}
