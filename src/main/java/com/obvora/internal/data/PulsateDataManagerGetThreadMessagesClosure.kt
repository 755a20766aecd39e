/*
 * Builds the query map for loading a thread's messages, keyed by the settings guid, a thread guid
 * and the user alias when one is set.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import java.util.HashMap

internal class PulsateDataManagerGetThreadMessagesClosure(
    private val isTalk: Boolean,
    private val campaignGuid: String
) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("guid", settings.guid)
            // The flag picks only the key name: with isTalk true the guid goes under "talk_guid",
            // otherwise under "campaign_guid", and the value is the same either way.
            put(
                if (isTalk) "talk_guid" else "campaign_guid",
                campaignGuid
            )
            // The alias is added only when it is non-empty, so an empty alias leaves just two
            // entries.
            if (userData.alias.isNotEmpty()) {
                put("alias", userData.alias)
            }
        }
    }

}
