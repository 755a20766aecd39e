/*
 * Implements PermissionApi by handing the fragment and result callback to
 * PermissionDialogHelper.collectDeviceInfo; no other work is done here.
 */
package app.contacts

import android.webkit.JavascriptInterface
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

class PermissionController(
    val fragment: BridgeFragment,
    val callback: (String) -> Unit
) : PermissionApi {
    @JavascriptInterface
    override fun checkPermissions() {
        PermissionDialogHelper.collectDeviceInfo(fragment, callback)
    }
}
