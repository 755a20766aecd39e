/*
 * Runs once existing geofences have been removed. It logs the removal and, for a non-empty list,
 * registers the prepared geofences with the manager's geofencing client, using the manager's
 * request and pending intent, then logs the outcome.
 */
package com.obvora.internal.features.location.geofence

import com.google.android.gms.location.Geofence

class PulsateGeofenceManagerPrepareGeofenceListOnSuccessClosure1x3(private val manager: PulsateGeofenceManager, private val geofences: List<Geofence>) : (Void?) -> Unit {
    override fun invoke(aVoid: Void?) {
        manager.log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.removeGeofences - Successfully removed geofences")
        // Removal has already happened, so an empty list leaves no geofences registered at all.
        if (geofences.isNullOrEmpty()) {
            manager.log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.addGeofences failed - geofences == null OR geofences.isEmpty()")
            return
        }
        // Failure and cancellation write the same log line, so the log cannot tell them apart.
        manager.mGeofencingClient
            .addGeofences(manager.getGeofencingRequest(geofences), manager.getGeofencePendingIntent()!!)
            .addOnFailureListener { manager.log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.addGeofences - Error on adding geofences") }
            .addOnCanceledListener { manager.log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.addGeofences - Error on adding geofences") }
            .addOnSuccessListener { manager.log("PulsateGeofenceManager - prepareGeofenceList() - mGeofencingClient.addGeofences - Successfully added geofences") }
    }

}
