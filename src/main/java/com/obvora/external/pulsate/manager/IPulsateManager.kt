/*
 * Combines the session, user, feed, in-app, push and location interfaces into one manager
 * contract, so one implementation serves all of them. Callers can take the whole API, or use the
 * getters below to get only one slice of it.
 */
package com.obvora.external.pulsate.manager

import com.obvora.external.pulsate.listener.IPulsateErrorListener
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager

interface IPulsateManager :
    IPulsateSessionManager,
    IPulsateUserManager,
    IPulsateFeedManager,
    IPulsateInAppManager,
    IPulsateFcmManager,
    IPulsateLocationManager {

    /**
     * Registers where errors are reported. The parameter is non-null, unlike the optional
     * listeners in the sub-interfaces.
     */
    fun setPulsateErrorListener(listener : IPulsateErrorListener)

    /**
     * These getters type the same object as one narrower interface each, to hand out only part
     * of the API.
     */
    fun getIPulsateSessionManager(): IPulsateSessionManager
    fun getIPulsateUserManager(): IPulsateUserManager
    fun getIPulsateFeedManager(): IPulsateFeedManager
    fun getIPulsateInAppManager(): IPulsateInAppManager
    fun getIPulsateFcmManager(): IPulsateFcmManager
    fun getIPulsateLocationManager(): IPulsateLocationManager
}
