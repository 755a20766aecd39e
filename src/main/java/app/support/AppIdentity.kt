/*
 * Builds the app token, platform code and app name strings from a replaceable DeviceConfig, which
 * defaults to the interface's built-in methods. getDeviceType packs the business flag and the
 * tablet flag into one number, and the name lookups switch on that number.
 */
package app.support

import com.banking.bankinglibrary.R

object AppIdentity {
    /**
     * Assignable, so another DeviceConfig can be swapped in; every getter reads it at call time.
     */
    var deviceConfig: DeviceConfig = object : DeviceConfig {}

    @JvmStatic
    fun getAppToken(): String =
        if (deviceConfig.isTablet()) deviceConfig.getLocalizedString(R.string.tablet_app_token)
        else deviceConfig.getLocalizedString(R.string.app_token)

    @JvmStatic
    fun getPlatformCode(): String = if (deviceConfig.isTablet()) "ANDRDTBL" else "ANDRD"

    /**
     * Business adds 2 and tablet adds 1. A business user on a tablet gives 3, and a retail phone
     * user gives 0.
     */
    fun getDeviceType(): Int = (if (deviceConfig.isBusinessUser()) 2 else 0) + (if (deviceConfig.isTablet()) 1 else 0)

    @JvmStatic
    fun getBankingAppName(): String = when (getDeviceType()) {
        1 -> "AndroidTabletBankingApp"
        2 -> "AndroidBizBankingApp"
        3 -> "AndroidTabBizBankingApp"
        else -> "AndroidBankingApp"
    }

    @JvmStatic
    fun getBankingAppIdentifier(): String = when (getDeviceType()) {
        1 -> "AndroidTabletBankingApp"
        2 -> "AndroidBizBankingApp"
        3 -> "AndroidTabBizBankingApp"
        else -> "AndroidBankingApp"
    }
}
