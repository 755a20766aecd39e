/*
 * Translates a DeviceWallet's status into a numeric code and a readable message, so both methods
 * classify the same three statuses and share one fallback for anything else.
 */
package com.banking.bankinglibrary.webinterface

import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus
import app.wallet.DeviceWallet

object DeviceWalletStatusMapper {
    // Status codes reported for each DeviceWallet status
    private const val CODE_ACTIVE: Int = 1001
    private const val CODE_DEFAULT_WALLET_NOT_SUPPORTED: Int = 1002
    private const val CODE_DEFAULT_WALLET_NOT_CONFIGURED: Int = 1003
    private const val CODE_UNKNOWN_AND_OTHER: Int = 1000

    /**
     * Starts at the fallback code and overwrites it only for the three matched statuses; for
     * example NotConfigured yields 1003, while any other status keeps 1000.
     */
    fun getStatusCode(deviceWallet: DeviceWallet): Int {
        var deviceCode = CODE_UNKNOWN_AND_OTHER
        when (deviceWallet.status) {
            DeviceWalletStatus.Active -> {
                deviceCode = CODE_ACTIVE
            }
            DeviceWalletStatus.NotSupported -> {
                deviceCode = CODE_DEFAULT_WALLET_NOT_SUPPORTED
            }
            DeviceWalletStatus.NotConfigured -> {
                deviceCode = CODE_DEFAULT_WALLET_NOT_CONFIGURED
            }
            else -> {}
        }
        return deviceCode
    }

    /**
     * Mirrors getStatusCode case by case, so a code and message taken from the same wallet always
     * agree; unmatched statuses keep the unknown-error text.
     */
    fun getStatusMessage(deviceWallet: DeviceWallet): String {
        var deviceMessage = "WalletError: Unknown error for Device Wallet Failure!"
        when (deviceWallet.status) {
            DeviceWalletStatus.Active -> {
                deviceMessage = "DeviceWallet is Active!"
            }
            DeviceWalletStatus.NotSupported -> {
                deviceMessage = "WalletError:NotSupported - DeviceWallet Not Supported!"
            }
            DeviceWalletStatus.NotConfigured -> {
                deviceMessage = "WalletError:NotConfigured - DeviceWallet Not Configured!"
            }
            else -> {}
        }
        return deviceMessage
    }
}
