/*
 * Logs a success line under the beacon event tag when the last known location is fetched, and
 * ignores the location value.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventGetLastLocationSingleClosure2 : (Location?) -> Unit {
    /**
     * Because the location parameter is never read, a null location still produces the same
     * success line.
     */
    override fun invoke(location: Location?) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - PulsateProvider.pulsateDaggerComponent" +
                    ".locationManager().getLastLocation() - doOnSuccess()"
        )
    }
}
