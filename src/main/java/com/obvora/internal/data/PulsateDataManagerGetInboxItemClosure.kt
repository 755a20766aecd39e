/*
 * Builds the query map for fetching one inbox item, naming the item by guid and type under
 * bracketed keys next to the settings guid and user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import java.util.HashMap

internal class PulsateDataManagerGetInboxItemClosure(private val itemGuid: String, private val type: String) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("guid", settings.guid)
            // The bracketed keys are literal map keys, so a guid "abc" with type "x" gives
            // item[guid]=abc and item[type]=x.
            put("item[guid]", itemGuid)
            put("item[type]", type)
            // An empty alias is left out of the map.
            if (userData.alias.isNotEmpty()) {
                put("alias", userData.alias)
            }
        }
    }
}
