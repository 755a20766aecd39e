package com.obvora.external.pulsate.listener

import com.google.android.gms.location.GeofencingEvent

interface IPulsateGeofenceListener {

    /**
     * Triggers whenever a device detects an entry or exit of a geofence.
     * @param event - Geofencing Event from Google GMS.
     */
    fun onTrigger(event: GeofencingEvent)
}
