/*
 * Gives debug screens read access to stored location data: all geofences, active geofences and all
 * beacons come from the location manager, which is reached through PulsateProvider's DI container.
 * Each property is a custom getter with no backing field, so every read runs the query again and
 * nothing is cached here.
 */
package com.obvora.internal.features.debug

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import org.altbeacon.beacon.Beacon

class PulsateDebugDataManager {
    val allGeofences: List<PulsateGeofence>
        get() = PulsateProvider.getDI().locationManager().getAllGeofences()

    val activeGeofences: List<PulsateGeofence>
        get() = PulsateProvider.getDI().locationManager().getActiveGeofences()

    val allPolygons: List<PulsatePolygonalGeofence>
        get() = ArrayList<PulsatePolygonalGeofence>()

    val activePolygons: List<PulsatePolygonalGeofence>
        get() = ArrayList<PulsatePolygonalGeofence>()

    val allBeacons: List<PulsateBeacon>
        get() = PulsateProvider.getDI().locationManager().getAllBeacons()

    val visibleBeacons: HashMap<Beacon?, Long?>
        get() = HashMap<Beacon?, Long?>()
}
