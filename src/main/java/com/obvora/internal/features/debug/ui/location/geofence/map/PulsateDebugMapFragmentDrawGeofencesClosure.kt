/*
 * Comparator body that reverses the radius comparison. For example, radii 50 and 200 give a
 * positive result, so the 200 geofence sorts first.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import com.obvora.internal.data.model.location.PulsateGeofence

/**
 * orders geofences by radius, largest first
 */
internal object PulsateDebugMapFragmentDrawGeofencesClosure : Function2<PulsateGeofence, PulsateGeofence, Int> {
    override fun invoke(geofence1: PulsateGeofence, geofence2: PulsateGeofence): Int = geofence2.radius.compareTo(geofence1.radius)
}
