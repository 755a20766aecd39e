/*
 * Builds the body for creating a new inbox thread from the settings guid, the user alias and the
 * category, subject and message supplied at construction.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSendNewThreadClosure(val category: String, val subject: String, val message: String) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateCreateNewThreadBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateCreateNewThreadBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // All three strings go in as given; nothing here trims them or checks them for emptiness.
        return PulsateCreateNewThreadBody(guid, alias, category, subject, message)
    }
}
