package com.obvora.internal.data.model.session

import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence

// Represents the geofences and beacons data
data class PulsateGetData(
    val geofences: List<PulsateGeofence>,
    val beacons: List<PulsateBeacon>,
)
