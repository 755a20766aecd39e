package app.wallet

import android.app.Activity
import app.provisioning.ProvisioningResult
import app.wallet.api.DeviceWalletCallback
import app.wallet.api.PodpRequest
import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus

/**
 * Always reports NotSupported with an empty card id; callers should check status before using
 * cardId.
 */
class DeviceWallet {
    val cardId: String = ""
    val status: DeviceWalletStatus = DeviceWalletStatus.NotSupported
    
    /**
     * The callback is never invoked, so callers must not wait on it for a result.
     */
    fun checkEligibility(cardDigits: String?, callback: DeviceWalletCallback<Boolean>?) {
        // Device wallets are not supported; nothing to check
    }
    
    /**
     * Always returns null and never calls back; callers need to handle a null request.
     */
    fun startProvisioning(
        activity: Activity,
        cardDigits: String?,
        podp: DeviceWalletOpaqueDataProvider?,
        callback: DeviceWalletCallback<ProvisioningResult>?
    ): PodpRequest? {
        // Device wallets are not supported; no provisioning request is made
        return null
    }
}
