/*
 * Turns a location-tracking on/off choice into a request body by attaching the guid from settings
 * and the alias from user data.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSetLocationSettingsClosure(val enabled: Boolean) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetLocationTrackingBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetLocationTrackingBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // The enabled flag is copied as is; it is not compared with any stored setting here.
        return PulsateSetLocationTrackingBody(guid, alias, enabled)
    }
}
