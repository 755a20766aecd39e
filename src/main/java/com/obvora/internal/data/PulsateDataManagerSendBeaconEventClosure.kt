/*
 * Builds the request body for one beacon event from the settings, the user data and a location,
 * together with the beacon and event name given at construction.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import org.altbeacon.beacon.Beacon

/**
 * It takes three inputs, so the location must be resolved before it can be called, while the
 * beacon and event stay fixed for the life of the instance.
 */
internal class PulsateDataManagerSendBeaconEventClosure(private val beacon: Beacon, private val event: String) :
    (PulsateSettingsDBO, PulsateUserDataDBO, Location) -> PulsateSendBeaconEventsBody {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO,
        location: Location
    ): PulsateSendBeaconEventsBody {
        // A debug line is written on each call before the body is built, and its text names
        // Single.zip() as the place it is logged from.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - Single.zip()"
        )
        // The whole user-data object and the location are handed over as they are, and the guid
        // comes from the settings.
        return PulsateSendBeaconEventsBody(
            pulsateUserDataDBO = userData,
            beacon = beacon,
            event = event,
            lastLocation = location,
            guid = settings.guid
        )
    }
}
