/*
 * Builds the privacy request body from the settings guid, the user alias and a privacy type string
 * given when the instance is made.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSetPrivacyClosure(val type: String) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSetPrivacyBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSetPrivacyBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // The type string is passed through as is, so nothing here limits which values are
        // allowed.
        return PulsateSetPrivacyBody(guid, alias, type)
    }
}
