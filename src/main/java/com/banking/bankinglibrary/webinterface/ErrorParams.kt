/*
 * Carries last digits, a code and a description, all nullable. The second constructor fills code
 * and description from DeviceWalletStatusMapper for the given wallet.
 */
package com.banking.bankinglibrary.webinterface

import com.squareup.moshi.JsonClass
import app.wallet.DeviceWallet

@JsonClass(generateAdapter = true)
data class ErrorParams(val lastDigits: String?, val code: Int?, val description: String?) {
    constructor(lastDigits: String?, deviceWallet: DeviceWallet) : this(
            lastDigits,
            DeviceWalletStatusMapper.getStatusCode(deviceWallet),
            DeviceWalletStatusMapper.getStatusMessage(deviceWallet)
    )
}
