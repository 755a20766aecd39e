/*
 * Builds the logout request body from the stored settings guid and the current user alias.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal object PulsateDataManagerLogoutCurrentUserClosure :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> PulsateLogoutBody {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): PulsateLogoutBody {
        // The alias is passed as it stands, even when empty, because only the map-building
        // closures skip an empty alias.
        return PulsateLogoutBody(
            guid = settings.guid,
            alias = userData.alias
        )
    }
}
