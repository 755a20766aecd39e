/*
 * Holds one attribute object of an in-app notification, read by Gson, and converts it to a
 * PulsateFrontAttr. One asDomainModel call maps the whole tree, because it calls the nested admin
 * DTO's converter and each event DTO's converter. Every field may be null in JSON but gets a
 * non-null default when converted.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAdmin
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttr
import com.obvora.internal.data.model.session.inappnotification.PulsateFrontAttrEvents

data class PulsateFrontAttrDTO(
    @Expose
    @SerializedName("admin")
    var adminDTO: PulsateFrontAdminDTO? = null,
    @Expose
    @SerializedName("message")
    var message: String? = null,
    @Expose
    @SerializedName("placeholder")
    var placeholder: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @Expose
    @SerializedName("width")
    var width: Int? = null,
    @Expose
    @SerializedName("height")
    var height: Int? = null,
    @Expose
    @SerializedName("text")
    var text: String? = null,
    @Expose
    @SerializedName("label")
    var label: String? = null,
    @Expose
    @SerializedName("destination_type")
    var destinationType: String? = null,
    @Expose
    @SerializedName("in_app_events")
    var inAppEvents: List<PulsateFrontAttrEventsDTO>? = null,
    @Expose
    @SerializedName("destination")
    var destination: String? = null,
    @Expose
    @SerializedName("destination_url")
    var destinationUrl: String? = null,
) {
    fun asDomainModel(): PulsateFrontAttr {
        // If the admin object is missing, the result is an admin with four empty strings, which is
        // what PulsateFrontAdminDTO gives when all its fields are null.
        val admin: PulsateFrontAdmin = adminDTO?.asDomainModel() ?: PulsateFrontAdmin("", "", "", "")
        // A missing in_app_events list becomes an empty list rather than null.
        val events: List<PulsateFrontAttrEvents> = inAppEvents?.asDomainModel() ?: ArrayList()
        // Missing width and height become 0 and missing strings become empty, so the result cannot
        // show whether a value was absent or was really empty or zero.
        return PulsateFrontAttr(
            admin = admin,
            message = message ?: "",
            placeholder = placeholder ?: "",
            name = name ?: "",
            imageUrl = imageUrl ?: "",
            width = width ?: 0,
            height = height ?: 0,
            text = text ?: "",
            label = label ?: "",
            destinationType = destinationType ?: "",
            inAppEvents = events,
            destination = destination ?: "",
            destinationUrl = destinationUrl ?: ""
        )
    }

    /**
     * Maps each event DTO in list order, so the result keeps the input's length and order.
     */
    private fun List<PulsateFrontAttrEventsDTO>.asDomainModel(): List<PulsateFrontAttrEvents> {
        return this.map {
            it.asDomainModel()
        }
    }
}
