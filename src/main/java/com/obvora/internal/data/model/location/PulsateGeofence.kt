/*
 * Describes a circular fence, turns it into a Play services Geofence, and ranks fences by distance
 * from a location. getNearestPulsateGeofenceList writes each fence's mutable distance field, then
 * sorts the caller's list in place with DistanceComparator before filtering it.
 */
package com.obvora.internal.data.model.location

import android.location.Location
import com.google.android.gms.location.Geofence
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

data class PulsateGeofence(
        val guid: String,
        val type: String,
        val name: String,
        val radius: Int,
        val lat: Double,
        val lng: Double,
        var distance: Double
) : PulsateFence() {

    fun toGeofence(): Geofence {
        val uniqueId = "${this.guid}.${this.name}"
        // Caps the request id at 90 characters, so two long guid.name strings that share their
        // first 90 characters get the same id.
        val id = uniqueId.substring(0, uniqueId.length.coerceAtMost(90))
        return Geofence.Builder().apply {
            setRequestId(id) // make a unique id
            setExpirationDuration(Geofence.NEVER_EXPIRE)
            setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or
                    Geofence.GEOFENCE_TRANSITION_EXIT)
            setCircularRegion(lat, lng,
                    radius.toFloat())
        }.build()
    }

    class DistanceComparator : Comparator<PulsateGeofence> {
        override fun compare(object1: PulsateGeofence,
                             object2: PulsateGeofence) = object1.distance.compareTo(object2.distance)
    }

    companion object {

        @JvmStatic
        fun getNearestPulsateGeofenceList(location: Location?, pulsateGeofenceEntities: MutableList<PulsateGeofence>): List<PulsateGeofence> {
            // With no location, no distances are written and the list is left unsorted.
            if (location == null) return ArrayList()

            pulsateGeofenceEntities.forEach {
                val center = Location("")
                center.latitude = it.lat
                center.longitude = it.lng

                // Distance to the edge of the fence, not to its center
                val distance = location.distanceTo(center) - it.radius
                it.distance = distance.toDouble()
            }

            val results = mutableListOf<PulsateGeofence>()

            // Sorts ascending by edge distance, which is negative inside a fence: 500 m from the
            // center with radius 800 gives -300, which ranks first.
            Collections.sort(pulsateGeofenceEntities, DistanceComparator())

            pulsateGeofenceEntities.forEach {
                if (it.distance < 10_000) {
                    results.add(it)
                }
            }

            // Keeps at most the 20 nearest fences under 10,000 m; subList returns a view of
            // results.
            return if (results.size > 20) results.subList(0, 20) else results
        }
    }
}
