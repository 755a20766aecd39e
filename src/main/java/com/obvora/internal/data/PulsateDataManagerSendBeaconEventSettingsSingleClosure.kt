/*
 * Logs the error message under the beacon event tag when loading the stored settings fails.
 */
package com.obvora.internal.data

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventSettingsSingleClosure : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The two string pieces are joined with +, and a null message is logged as "null".
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager.getPulsateSettings() - doOnError()" +
                    " - ${throwable.message}"
        )
    }
}
