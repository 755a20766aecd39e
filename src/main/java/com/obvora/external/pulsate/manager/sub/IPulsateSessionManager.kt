/*
 * Declares session calls: setting authorization data, which may throw NoSuchAlgorithmException,
 * starting a session with or without an alias, and logging out the current alias, each with an
 * optional request listener.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.listener.IPulsateRequestListener

import java.security.NoSuchAlgorithmException

interface IPulsateSessionManager {
    @Throws(NoSuchAlgorithmException::class)
    fun setAuthorizationData(authData: PulsateAuthData)

    fun startPulsateSession(responseListener: IPulsateRequestListener?)
    fun startPulsateSessionForAlias(alias: String, responseListener: IPulsateRequestListener?)

    fun logoutCurrentAlias(responseListener: IPulsateRequestListener?)
}
