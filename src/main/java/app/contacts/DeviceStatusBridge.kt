/*
 * Reports device details and network changes to a bridge fragment through `callback` as strings.
 * Each report is posted to the main thread after 1000 ms and dropped if the fragment's view is
 * gone by then. `checkNetworkStatus` keeps a single registered network callback in
 * `networkCallback`. That callback is replaced on each call and unregistered when the view
 * lifecycle reaches ON_DESTROY.
 */
package app.contacts

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

class DeviceStatusBridge(private val fragment: BridgeFragment?, private val callback: (String) -> Unit): DeviceApi {

    /**
     * The `!!` throws during construction when `fragment` is null, so a null fragment cannot be
     * used here.
     */
    private val connectivityManager = fragment?.requireContext()?.getSystemService(ConnectivityManager::class.java)!!
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * The observer is tied to the view lifecycle, not the fragment, so the network callback is
     * released as soon as the view is destroyed.
     */
    init {
        fragment?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) networkCallback?.let { connectivityManager.unregisterNetworkCallback(it); networkCallback = null }
        })
    }

    /**
     * The JSON is built immediately, but the callback receives it one second later wrapped between
     * two decoded strings, with any exception thrown by the callback swallowed.
     */
    override fun getDeviceInfo() {
        val dataObj = JSONObject().apply {
            put(
                StringTableAlt.decode(3, ""),
                DeviceInfo.getSimInfo(fragment?.requireContext())?.let { ReflectiveJsonMapper.toJson(it) }
            )
            put(
                StringTableAlt.decode(171, ""),
                ReflectiveJsonMapper.toJson(DeviceInfo.getOsInfo())
            )
            put(
                StringTableAlt.decode(5, ""),
                DeviceInfo.getDeviceInfo(fragment?.requireContext())?.let { ReflectiveJsonMapper.toJson(it) }
            )
            put(
                StringTableAlt.decode(3, ""),
                DeviceInfo.getWifiSsid(fragment?.requireContext())
            )
        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (fragment?.view == null) return@postDelayed
            try {
                callback(StringBuilder().append(StringTableAlt.decode(525, "")).append(dataObj).append(StringTableAlt.decode(5, "")).toString())
            } catch (e: Exception) {}
        }, 1000)
    }

    override fun checkNetworkStatus() {
        // Capability 12 is internet access; transport 1 is Wi-Fi, transport 0 is cellular.
        val request = NetworkRequest.Builder()
            .addCapability(12)
            .addTransportType(1)
            .addTransportType(0)
            .build()
        // Unregistering the earlier callback keeps repeated calls from stacking listeners that
        // would each report every change.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            // The reported state is derived from this set rather than from the single event, so
            // losing Wi-Fi while cellular remains (set size 2 → 1) still reports the network as
            // available.
            private val activeNetworks = HashSet<Network>()
            override fun onAvailable(network: Network) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities?.hasCapability(12) == true) {
                    activeNetworks.add(network)
                    scheduleCheck()
                }
            }
            override fun onLost(network: Network) {
                activeNetworks.remove(network)
                scheduleCheck()
            }
            // Every change posts its own delayed report, so two quick events produce two reports,
            // each judged by the set at the moment it was scheduled.
            private fun scheduleCheck() {
                if (activeNetworks.isNotEmpty())
                    Handler(Looper.getMainLooper()).postDelayed({ notifyNetworkAvailable() }, 1000)
                else
                    Handler(Looper.getMainLooper()).postDelayed({ notifyNetworkLost() }, 1000)
            }
            private fun notifyNetworkLost() {
                if (fragment?.view == null) return
                try { callback(StringTableAlt.decode(33, "")) } catch (e: Exception) {}
            }
            private fun notifyNetworkAvailable() {
                if (fragment?.view == null) return
                try { callback(StringTableAlt.decode(1845, "")) } catch (e: Exception) {}
            }
        }
        connectivityManager.registerNetworkCallback(request, networkCallback)
        // The field is stored after registration, so both the ON_DESTROY observer and the next
        // call unregister this instance.
        this.networkCallback = networkCallback
        // This gives an immediate answer when the device is offline at registration, using the
        // same delay and view check as the other reports.
        if (!PermissionDialogHelper.isNetworkAvailable(fragment?.requireContext())) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (fragment?.view == null) return@postDelayed
                try { callback(StringLookup.decode(4, "")) } catch (e: Exception) {}
            }, 1000)
        }
    }
}
