package app.contacts

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import com.pridalia.dps.mobile.sdk.bridge.controller.a_2

class SessionBridge(val fragment: BridgeFragment) : SessionCallbacks {
    override fun sessionTimeout() {
        PermissionDialogHelper.showPermissionDialog(fragment, StringCipher.decode(437, ""), StringCipher.decode(110, ""), StringCipher.decode(2091, ""), StringCipher.decode(5, ""), 2, null, null)
    }

    @android.webkit.JavascriptInterface
    override fun sessionTimeout(dossier: String) {
        a_2.c.a()
    }

    override fun fetchTag(clue: String) {
        a_2.c.a()
    }
}
