/*
 * Logs the error message under the beacon event tag when fetching the last known location fails.
 */
package com.obvora.internal.data

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventGetLastLocationSingleClosure : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The message text is read without a null check, so an error with no message is logged as
        // "null".
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - PulsateProvider.pulsateDaggerComponent" +
                    ".locationManager().getLastLocation() - doOnError() - ${throwable.message}"
        )
    }
}
