/*
 * Builds the paged query map for an inbox request from the settings guid, the page given at
 * construction and the user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import java.util.HashMap

internal class PulsateDataManagerGetInboxClosure(private val page: Int) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("guid", settings.guid)
            put("page", page.toString())
            // Page 0 asks for 0 items per page and any other page asks for 10, so page 2 sends
            // page "2" and per_page "10".
            put("per_page", if (page == 0) "0" else "10")
            // The alias is sent only when it is non-empty.
            if (userData.alias.isNotEmpty()) {
                put("alias", userData.alias)
            }
        }
    }
}
