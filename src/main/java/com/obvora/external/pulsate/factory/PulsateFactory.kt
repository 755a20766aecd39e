/*
 * Hands out the manager from PulsateProvider's dependency graph, either as it is or after checking
 * and attaching authorization data. Each call writes a debug log line before doing anything else.
 * The authorizing variant returns null instead of throwing when the ID or key is empty or contains
 * a space, and in that case setAuthorizationData is never called.
 */
package com.obvora.external.pulsate.factory

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import java.security.NoSuchAlgorithmException

object PulsateFactory {

    /**
     * Return IPulsateManager without initializing.
     * @see IPulsateManager
     */
    fun getInstance(): IPulsateManager {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "IPulsateManager getInstance()")
        return PulsateProvider.getDI().pulsateManager()
    }

    /**
     * Return IPulsateManager and initialize.
     * @see PulsateAuthData
     * @see IPulsateManager
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getInstance(authData: PulsateAuthData): IPulsateManager? {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "IPulsateManager getInstance($authData)")

        // A value can pass the 64-character check in PulsateAuthData and still be rejected here,
        // for example when one of its characters is a space.
        if (authData.mAppId.isNullOrEmpty() || " " in authData.mAppId) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "APP_ID is invalid - ${authData.mAppId}")
            return null
        }

        if (authData.mAppKey.isNullOrEmpty() || " " in authData.mAppKey) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "APP_KEY is invalid - ${authData.mAppKey}")
            return null
        }

        val pulsateManager = PulsateProvider.getDI().pulsateManager()
        // Only reached once both the ID and the key have passed the checks above.
        pulsateManager.setAuthorizationData(authData)

        return PulsateProvider.getDI().pulsateManager()
    }
}
