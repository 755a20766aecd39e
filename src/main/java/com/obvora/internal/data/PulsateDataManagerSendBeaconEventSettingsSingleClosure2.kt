/*
 * Takes a settings record, ignores it and writes one fixed debug line under the beacon-event log
 * flag and tag; it returns nothing, so it acts only as a side-effect hook.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

internal object PulsateDataManagerSendBeaconEventSettingsSingleClosure2 : (PulsateSettingsDBO) -> Unit {
    override fun invoke(dbo: PulsateSettingsDBO) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT, "sendBeaconEvent() - mPulsateRoomManager.getPulsateSettings() - doOnSuccess()")
    }
}
