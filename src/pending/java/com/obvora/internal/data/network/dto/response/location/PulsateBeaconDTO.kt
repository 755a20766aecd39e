package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsateBeacon
import zh.a_2
import zh.c_2

/**
 * Beacon identifiers arrive as strings, including major and minor; any of the three may be absent.
 */
data class PulsateBeaconDTO(
        @a_2
        @c_2("uuid")
        var uuid: String? = null,
        @a_2
        @c_2("major")
        var major: String? = null,
        @a_2
        @c_2("minor")
        var minor: String? = null
) {
    /**
     * Each missing identifier maps to an empty string, so an all-absent beacon yields three empty
     * strings rather than failing.
     */
    fun asDomainModel(): PulsateBeacon {
        return PulsateBeacon(
                uuid = uuid.orEmpty(),
                major = major.orEmpty(),
                minor = minor.orEmpty()
        )
    }
}
