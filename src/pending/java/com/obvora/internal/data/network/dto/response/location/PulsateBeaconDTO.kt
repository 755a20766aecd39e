package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsateBeacon
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Beacon identifiers arrive as strings, including major and minor; any of the three may be absent.
 */
data class PulsateBeaconDTO(
        @Expose
        @SerializedName("uuid")
        var uuid: String? = null,
        @Expose
        @SerializedName("major")
        var major: String? = null,
        @Expose
        @SerializedName("minor")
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
