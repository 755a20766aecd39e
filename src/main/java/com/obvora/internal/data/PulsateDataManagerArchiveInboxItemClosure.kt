/*
 * Builds the archive request body for one inbox item by joining the settings guid and the user
 * alias with the campaign guid and type given at construction.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal class PulsateDataManagerArchiveInboxItemClosure(
    private val campaignGuid: String,
    private val type: String
) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateArchiveBody {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): PulsateArchiveBody {
        // The alias is copied as stored, even when it is empty, which differs from the query-map
        // builders in this package.
        return PulsateArchiveBody(
            guid = settings.guid,
            alias = userData.alias,
            campaign_guid = campaignGuid,
            type = type
        )
    }

}
