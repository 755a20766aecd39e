/*
 * Logs a success line under the beacon event tag after the current user data loads, and ignores
 * the value it receives.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventCurrentUserSingleClosure3 : (PulsateUserDataDBO?) -> Unit {
    /**
     * The parameter is nullable and never read, so a null user record logs exactly the same line
     * as a real one.
     */
    override fun invoke(currentUserData: PulsateUserDataDBO?) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager.getPulsateCurrentUserData() - doOnSuccess()"
        )
    }
}
