package app.bridge2

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

/**
 * A bridge fragment shown inside its host's layout rather than as a popup; PopupBridge leaves it in
 * place when the page asks to dismiss the popup.
 */
class EmbeddedBridgeFragment : BridgeFragment()
