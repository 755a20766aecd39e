/*
 * Holds an admin object read from JSON by Gson and maps it to a PulsateFrontAdmin, where each
 * nullable field defaults to null.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAdmin

data class PulsateFrontAdminDTO(
    @Expose
    @SerializedName("job_title")
    var jobTitle: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("s_id")
    var sId: String? = null,
    @Expose
    @SerializedName("avatar_url")
    var avatarUrl: String? = null,
) {
    /**
     * Any null field becomes an empty string, whether its key was missing or its value was JSON
     * null, so the domain model never holds null.
     */
    fun asDomainModel(): PulsateFrontAdmin {
        return PulsateFrontAdmin(
            jobTitle = jobTitle ?: "",
            name = name ?: "",
            sId = sId ?: "",
            avatarUrl = avatarUrl ?: ""
        )
    }
}
