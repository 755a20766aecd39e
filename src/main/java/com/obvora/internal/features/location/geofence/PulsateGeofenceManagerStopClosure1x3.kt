/*
 * Singleton callback that only writes a debug log line under the geofence manager tag, passing the
 * geofence-manager log flag, and changes no state.
 */
package com.obvora.internal.features.location.geofence

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

/**
 * mGeofencingClient.removeGeofences - success listener
 */

object PulsateGeofenceManagerStopClosure1x3 : (Void?) -> Unit {

    override fun invoke(p0: Void?) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_MANAGER, "removeGeofences - Successfully removed geofences")
    }

}
