package app.contacts

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeController

class SessionBridge(val fragment: BridgeFragment) : SessionCallbacks {
    override fun sessionTimeout() {
        PermissionDialogHelper.showPermissionDialog(fragment, StringCipher.decode(437, ""), StringCipher.decode(110, ""), StringCipher.decode(2091, ""), StringCipher.decode(5, ""), 2, null, null)
    }

    @android.webkit.JavascriptInterface
    override fun sessionTimeout(dossier: String) {
        BridgeController.createState()
    }

    override fun fetchTag(clue: String) {
        BridgeController.createState()
    }
}
