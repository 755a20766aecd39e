/*
 * Builds the query map for a data request from the settings guid, the captured location and the
 * user alias.
 */
package com.obvora.internal.data

import android.location.Location
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import java.util.HashMap

private const val LOCALIZATION_DATA = "localization_data"
private const val CURRENT_LOCATION = "current_location"

internal class PulsateDataManagerGetDataClosure(private val location: Location) :
    (PulsateSettingsDBO, PulsateUserDataDBO) -> Map<String, String> {
    override fun invoke(
        settings: PulsateSettingsDBO,
        userData: PulsateUserDataDBO
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("guid", settings.guid)
            // The coordinates are joined as raw Double strings in brackets, so latitude 51.5 and
            // longitude -0.12 give "[51.5,-0.12]".
            put(CURRENT_LOCATION, "[${location.latitude},${location.longitude}]")
            // The alias key is left out when the alias is empty, so the map then has three entries
            // instead of four.
            if (userData.alias.isNotEmpty()) {
                put("alias", userData.alias)
            }
            // This flag is sent as the constant "true" on every call.
            put(LOCALIZATION_DATA, true.toString())
        }
    }
}
