package app.contacts

import android.webkit.JavascriptInterface
import app.bridge2.EmbeddedBridgeFragment
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

class PopupBridge(val fragment: BridgeFragment) : DismissBridge {
    @JavascriptInterface
    override fun dismissPopup() {
        // Embedded fragments are not dismissed
        if (fragment !is EmbeddedBridgeFragment) {
            val target = fragment as? com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
            target?.dismiss()
        }
    }
}
