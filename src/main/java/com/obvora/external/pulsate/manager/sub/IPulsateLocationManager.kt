/*
 * Declares location features: permission requests tied to a caller-chosen request code, toggles
 * for location updates and for sending location with beacon events, a geofence listener, and the
 * last known location. Each read is delivered through an optional value listener.
 */
package com.obvora.external.pulsate.manager.sub

import android.app.Activity
import android.location.Location

import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateValueListener

interface IPulsateLocationManager {

    // Requests
    fun askForLocationPermission(activity: Activity, requestCode : Int)
    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int)

    // Location Updates
    fun isLocationUpdatesEnabled(valueListener: IPulsateValueListener<Boolean>?)
    fun setLocationUpdatesEnabled(enabled :Boolean)

    // Location With Beacon
    fun isLocationWithBeaconEvents(valueListener: IPulsateValueListener<Boolean>?)
    fun sendLocationWithBeaconEvents(enabled :Boolean)

    // Listener
    fun setGeofenceListener(listener : IPulsateGeofenceListener?)

    // Location
    fun getLastKnownLocation(valueListener: IPulsateValueListener<Location>?)
}
