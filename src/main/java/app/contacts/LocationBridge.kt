/*
 * Answers getLocation with a JSON text: a permission flag and, when a location is available, its
 * latitude and longitude. The text is sent to the callback on the main thread.
 */
package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

/**
 * Answers the web page's location request with the most recent location the device knows.
 */
class LocationBridge(private val fragment: BridgeFragment, private val callback: (String) -> Unit) : ContactsApi {

    override fun getLocation() {
        // requireContext throws when the fragment is not attached to a context.
        val context = fragment.requireContext()
        val result = JSONObject()
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        result.put("permission", granted)
        if (granted) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are asked, and the fix with the latest time wins; with no fix
            // the result keeps only the permission key, as in {"permission":true}.
            val location = manager.getProviders(true)
                .mapNotNull { provider -> manager.getLastKnownLocation(provider) }
                .maxByOrNull { it.time }
            if (location != null) {
                result.put("latitude", location.latitude)
                result.put("longitude", location.longitude)
            }
        }
        Handler(Looper.getMainLooper()).post {
            // The callback is skipped once the fragment's view is gone.
            if (fragment.view != null) {
                callback(result.toString())
            }
        }
    }
}
