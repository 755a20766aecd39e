package com.obvora.internal.data.model.session

import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification

// Represents the session start data together with geofences and beacons
data class PulsateStartAndGetData(
    val optedOutOfPush: Boolean,
    val locationTrackingEnabled: Boolean,
    val userAvatarUrl: String,
    val geofences: List<PulsateGeofence>,
    val beacons: List<PulsateBeacon>,
    val inAppNotification: PulsateInAppNotification,
    var withLocationData: Boolean = true,
)
