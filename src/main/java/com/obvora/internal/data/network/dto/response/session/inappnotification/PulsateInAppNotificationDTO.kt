/*
 * Holds an in-app notification as read from JSON through Gson, with every field nullable, and
 * builds a PulsateInAppNotification with defaults filled in. Its front list is converted item by
 * item through PulsateInAppFrontDTO.asDomainModel, which in turn converts each front's attributes,
 * so one call on this class maps the whole notification tree.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.obvora.internal.data.model.session.inappnotification.PulsateInAppFront
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification

data class PulsateInAppNotificationDTO(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("created_at")
    var createdAt: Int? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("guid")
    var guid: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("position")
    var position: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("size")
    var size: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    var type: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("campaign_guid")
    var campaignGuid: String? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("allow_reply")
    var allowReply: Boolean? = null,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("front")
    var frontDTO: List<PulsateInAppFrontDTO>? = null
) {
    /**
     * Converts the DTO into a Domain Model instance
     */
    fun asDomainModel(): PulsateInAppNotification {
        // Absent scalar fields default to 0, an empty string or false, so the domain object cannot
        // tell a missing guid from an empty one, or an absent allow_reply from an explicit false.
        val createdAt: Int = this.createdAt ?: 0
        val guid: String = this.guid ?: ""
        val position: String = this.position ?: ""
        val size: String = this.size ?: ""
        val type: String = this.type ?: ""
        val campaignGuid: String = this.campaignGuid ?: ""
        val allowReply: Boolean = this.allowReply ?: false
        // Fronts are mapped in their JSON order and then copied into a mutable list; a null or
        // missing front array becomes an empty ArrayList, so the result is never null.
        val frontModels: MutableList<PulsateInAppFront> = this.frontDTO?.asDomainModel()?.toMutableList() ?: ArrayList()

        return PulsateInAppNotification(
            createdAt,
            guid,
            position,
            size,
            type,
            campaignGuid,
            allowReply,
            frontModels
        )
    }

    /**
     * Converts front DTOs into domain model instances
     */
    private fun List<PulsateInAppFrontDTO>.asDomainModel(): List<PulsateInAppFront> {
        return map { it.asDomainModel() }
    }
}
