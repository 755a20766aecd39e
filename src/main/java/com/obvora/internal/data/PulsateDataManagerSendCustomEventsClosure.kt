/*
 * Combines the stored settings and user data with a list of custom events, fixed when the instance
 * is built, into one request body for sending those events.
 */
package com.obvora.internal.data

import com.obvora.internal.data.model.PulsateCustomEvent
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSendCustomEventsClosure(val customEvents: List<PulsateCustomEvent>) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendCustomEventsBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendCustomEventsBody {
        // The guid comes from settings and the alias from user data, so both records must already
        // be loaded when this is invoked.
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // The event list goes in as held, so an empty list gives a body with no events.
        return PulsateSendCustomEventsBody(guid, alias, customEvents)
    }
}
