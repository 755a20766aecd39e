/*
 * Produces the body for sending an inbox message, combining the settings guid and user alias with
 * the talk flag, campaign guid and content fixed when the instance was created.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerSendMessageClosure(val isTalk: Boolean, val campaignGuid: String, val content: String) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateSendMessageBody {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): PulsateSendMessageBody {
        val guid = pulsateSettingsDBO.guid
        val alias = pulsateUserDataDBO.alias
        // Arguments follow the body constructor's order: guid, alias, talk flag, campaign guid,
        // content.
        return PulsateSendMessageBody(guid, alias, isTalk, campaignGuid, content)
    }
}
