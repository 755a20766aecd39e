/*
 * Maps one event's value from JSON to PulsateFrontAttrEvents and turns null into an empty string.
 * PulsateFrontAttrDTO calls this for each item in its list.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttrEvents

data class PulsateFrontAttrEventsDTO(
    @Expose
    @SerializedName("value")
    var value: String? = null
) {
    fun asDomainModel(): PulsateFrontAttrEvents {
        return PulsateFrontAttrEvents(
            value = value ?: ""
        )
    }
}
