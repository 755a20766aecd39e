package app.contacts

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Reads the device details that the bridge reports: the SIM, the operating system, the device and
 * the Wi-Fi network name.
 */
object DeviceInfo {

    fun getSimInfo(context: Context?): TextBundle? {
        val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
        return TextBundle(carrier = telephony.simOperatorName.orEmpty(), country = telephony.simCountryIso.orEmpty())
    }

    fun getOsInfo(): TextBundle = TextBundle(name = "Android", version = Build.VERSION.RELEASE.orEmpty())

    fun getDeviceInfo(context: Context?): TextBundle? {
        if (context == null) return null
        return TextBundle(manufacturer = Build.MANUFACTURER.orEmpty(), model = Build.MODEL.orEmpty())
    }

    /** The SSID of the connected Wi-Fi network, or null without one (or without the permission to read it). */
    @Suppress("DEPRECATION")
    fun getWifiSsid(context: Context?): String? {
        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        return wifi.connectionInfo?.ssid
    }
}
