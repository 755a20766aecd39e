/*
 * Builds the query parameters for an unread-messages request from the settings guid and the user
 * alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal object PulsateDataManagerUnreadMessagesClosure : (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(pulsateSettingsDBO: PulsateSettingsDBO, pulsateUserDataDBO: PulsateUserDataDBO): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["guid"] = pulsateSettingsDBO.guid
        params["page"] = "1"
        // Both paging values are constants, so the map varies only with the guid and alias.
        params["per_page"] = "0"
        // An empty alias leaves the key out entirely: alias "" gives three entries and alias "a1"
        // gives four.
        if (pulsateUserDataDBO.alias.isNotEmpty()) {
            params["alias"] = pulsateUserDataDBO.alias
        }
        return params
    }
}
