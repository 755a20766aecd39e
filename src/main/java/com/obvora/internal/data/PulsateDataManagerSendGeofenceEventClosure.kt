/*
 * Builds the request body for a geofence event by pairing the settings guid and user alias with
 * the geofence guid, event code and triggering coordinates captured at construction.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * Holds the per-event values; only the two stored records arrive later, at invoke time.
 */
internal class PulsateDataManagerSendGeofenceEventClosure(
    val geofenceGuid: String, val event: Int, val triggeringLat: Double, val triggeringLng: Double
) : (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendGeofenceEventsBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendGeofenceEventsBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // Coordinates are copied into the body unchanged, latitude before longitude, in the same
        // order as the constructor arguments.
        val lat = triggeringLat
        val lng = triggeringLng
        return PulsateSendGeofenceEventsBody(
            guid,
            alias,
            geofenceGuid,
            event,
            lat,
            lng
        )
    }
}
