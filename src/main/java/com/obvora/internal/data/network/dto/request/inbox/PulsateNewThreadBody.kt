/*
 * Describes a new inbox thread as category, subject, campaign GUID and a nested attributes object
 * carrying the message text.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * By default the message reaches JSON only through message_attributes.content.
 */
data class PulsateNewThreadBody(
    @Expose
    @SerializedName("category")
    val category: String,
    @Expose
    @SerializedName("subject")
    val subject: String,
    val message: String,
    @Expose
    @SerializedName("campaign_guid")
    val campaign_guid: String = "",
    @Expose
    @SerializedName("message_attributes")
    val message_attributes: PulsateNewThreadAttributesBody = PulsateNewThreadAttributesBody(message)
)
