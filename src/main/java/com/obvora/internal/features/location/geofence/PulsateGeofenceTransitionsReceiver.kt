/*
 * Receives geofence transition broadcasts. It logs receipt, requires the GEOFENCE_TYPE extra, and
 * reads the geofencing event from the intent. A failed event only logs its error code. Otherwise
 * each triggering geofence is logged from its request id, and the whole event goes to the
 * dependency provider's location manager.
 */
package com.obvora.internal.features.location.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.GeofencingEvent
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

class PulsateGeofenceTransitionsReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Only the presence of this extra is checked; its value is never compared with
         * GEOFENCE_TYPE.
         */
        const val GEOFENCE_KEY = "GEOFENCE_TYPE"
        const val GEOFENCE_TYPE = "GEOFENCE"
    }

    override fun onReceive(context: Context, intent: Intent) {

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
            "onReceive"
        )

        val extra = intent.getStringExtra(GEOFENCE_KEY)
        // GeofencingEvent.fromIntent can return null, which is why every later use of the event is
        // null-safe.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // A missing extra ends handling before the event is looked at; a null event instead falls
        // through to the else branch and does nothing there.
        if (extra == null) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                "geofencingEvent == null || eventType == null"
            )
            return
        }

        when {

            geofencingEvent?.hasError() == true -> {
                val errorMessage = geofencingEvent.errorCode
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                    PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                    "Geofence Event Failed. Error: $errorMessage"
                )
            }

            else -> {
                geofencingEvent?.triggeringGeofences?.forEach { triggeringGeofence ->
                    val requestId = triggeringGeofence.requestId.split(".")
                    // The transition belongs to the whole event, so every geofence in the loop
                    // logs the same value.
                    val transitionExpression = geofencingEvent.geofenceTransition
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_GEOFENCE_MANAGER,
                        PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                        "PulsateGeofenceTransitionsReceiver received geofence event - Guid: ${requestId[0]} Name: ${requestId[1]} Event: $transitionExpression"
                    )
                }
                // The event is handed over even when it lists no triggering geofences, but never
                // on the error path.
                val plmp = PulsateProvider.getDI().locationManager()
                geofencingEvent?.let { event -> plmp.handleGeofencingEvent(event) }
            }
        }
    }
}
