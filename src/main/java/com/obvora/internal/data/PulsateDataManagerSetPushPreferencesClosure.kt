/*
 * Wraps a push opt-out flag with the settings guid and user alias into the body used to set push
 * preferences.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSetPushPreferencesClosure(val optOut: Boolean) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetPushPreferencesBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetPushPreferencesBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // optOut keeps its sense: true is forwarded as true, with no inversion into an enabled
        // flag.
        return PulsateSetPushPreferencesBody(guid, alias, optOut)
    }

}
