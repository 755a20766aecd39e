/*
 * Holds an activity and a mutable SSO configuration, and hands them to a new BridgeFragment on
 * each createSession call. The companion's createState builds an exception message from
 * StringLookup and throws it instead of returning a state.
 */
package com.pridalia.dps.mobile.sdk.bridge.controller

import android.app.Activity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import auth.config.SsoConfig
import app.session.SessionState
import app.contacts.StringLookup
import app.contacts.StringTableAlt

class BridgeController(@JvmField val activity: Activity, config: SsoConfig) {

    @JvmField
    var config: SsoConfig = config

    companion object {
        // Always throws: the state is never initialized here.
        fun createState(): SessionState {
            val seed: Int
            val key: Int
            if (Integer.parseInt("0") != 0) {
                seed = 1
                key = 1
            } else {
                seed = StringLookup.seed()
                key = 27
            }
            throw UninitializedPropertyAccessException(
                StringLookup.decode(
                    key,
                    if (seed * 5 % seed == 0) "|ys{mibVbc"
                    else StringTableAlt.decode(87, "1<`ia9k=:ztvu!\u007fp&.(ps*t}ufe4enl43hcmjji")
                )
            )
        }
    }

    fun createSession() : BridgeFragment {
        // Reads config when called, so a value assigned to the field after construction is what
        // the new fragment receives.
        return BridgeFragment(activity, config, false)
    }
}
