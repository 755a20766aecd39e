/*
 * Logs the error message under the beacon event tag when loading the current user data fails.
 */
package com.obvora.internal.data

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventCurrentUserSingleClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // A Throwable with a null message appears as the text "null" in the log line, because
        // Kotlin string templates render null that way.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager" +
                    ".getPulsateCurrentUserData() - doOnError() - ${throwable.message}"
        )
    }
}
