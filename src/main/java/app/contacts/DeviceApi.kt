package app.contacts

/**
 * Device questions the web page asks through the bridge: the device details and network changes.
 */
interface DeviceApi {
    fun getDeviceInfo()

    fun checkNetworkStatus()
}
