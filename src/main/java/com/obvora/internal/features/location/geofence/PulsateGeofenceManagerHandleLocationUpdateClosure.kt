package com.obvora.internal.features.location.geofence

import android.location.Location

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.session.PulsateSessionManagerPrivate

import kotlinx.coroutines.CoroutineScope

/**
 * Runs one location update against the manager. A null update does nothing; cached updates may
 * trigger a geofence refresh but never start get-data or replace the last known location.
 */
class PulsateGeofenceManagerHandleLocationUpdateClosure(
    private val locationUpdate: Location?,
    private val manager: PulsateGeofenceManager,
    private val isFromCache: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // if not null...
        locationUpdate?.let { location ->

            // update in the database
            manager.mPulsateDataManager.insertLastLocation(location)
            // History rows are written only when geofence logging or multi-login mode is on; the
            // last location is always stored first, even if the update is rejected below.
            if (PulsateDebugLogger.LOG_GEOFENCE_MANAGER || PulsateDebugLogger.MULTI_LOGIN_MODE) {
                manager.mPulsateDataManager.insertLocationHistory(location)
            }

            // avoid handling a new location with an accuracy of 250m or worse IF the last known location was set
            if (manager.mLastKnownLocation != null && location.accuracy >= 250) {
                manager.logLocation(text = "PulsateGeofenceManager - handleLocationUpdate() - ACCURACY FAIL - location.accuracy = ${location.accuracy}")
                // The accuracy check only applies once a last known location exists, so a poor
                // first fix is still accepted.
                return
            }

            // on a new session, start the get-data request
            if (PulsateSessionManagerPrivate.shouldUseGetData && !isFromCache) {
                manager.logLocation(text = "PulsateGeofenceManager - handleLocationUpdate() - GET DATA")
                // Cleared before the request starts, so the next update in this session skips
                // get-data even if this request fails.
                PulsateSessionManagerPrivate.shouldUseGetData = false // reset so it is not requested on every location update
                manager.startGetDataRequest(location)
            }

            // with no last known location, the first location is always accepted
            // later locations are accepted only if more than 1000m away from the last
            if (manager.mLastKnownLocation == null || manager.mLastKnownLocation!!.distanceTo(location) > 1000f) {

                // A second update within 1000m of the first lands in the FAIL branch and does not
                // rebuild the geofence list.
                manager.logDistance(manager.mLastKnownLocation, location, "SUCCESS")

                if (!isFromCache) { // cached locations don't replace the last known location
                    // set the new location as the last one
                    manager.mLastKnownLocation = location
                }

                // prepare new geofence list and set for monitoring
                manager.prepareGeofenceList(location)

            } else {

                manager.logDistance(manager.mLastKnownLocation, location, "FAIL")

            }

        }

    }

}
