/*
 * Holds one front entry of an in-app notification as read from JSON through Gson, with every field
 * nullable, and turns it into a PulsateInAppFront with non-null fields.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttr
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppFront

data class PulsateInAppFrontDTO(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    var type: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("position")
    var position: Int? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("attrs")
    var attrDTOS: List<PulsateFrontAttrDTO>? = null
) {
    /**
     * Converts the DTO into a Domain Model instance
     */
    fun asDomainModel(): PulsateInAppFront {
        val type: String = this.type ?: ""
        // A missing type or position falls back to an empty string or 0, so an absent position
        // looks the same as position 0.
        val position: Int = this.position ?: 0
        // A null attribute list becomes an empty list; map keeps the attributes in their JSON
        // order.
        val attrs: List<PulsateFrontAttr> = this.attrDTOS?.asDomainModel() ?: ArrayList()

        return PulsateInAppFront(type, position, attrs)
    }

    /**
     * Converts attribute DTOs into domain model instances
     */
    private fun List<PulsateFrontAttrDTO>.asDomainModel(): List<PulsateFrontAttr> {
        return map { it.asDomainModel() }
    }
}
