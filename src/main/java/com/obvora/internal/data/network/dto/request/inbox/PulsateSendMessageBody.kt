/*
 * Builds the JSON body for sending an inbox message, routing campaignGuid into talk_guid when
 * isTalk is true and into campaign_guid otherwise.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The routed fields default from earlier parameters, so passing them explicitly overrides the
 * routing; isTalk=false leaves talk_guid null.
 */
data class PulsateSendMessageBody(
    @Expose
    @SerializedName("guid")
    val guid: String,

    @Expose
    @SerializedName("alias")
    val alias: String,

    val isTalk: Boolean,

    val campaignGuid: String?,

    @Expose
    @SerializedName(value = "content")
    val content: String,

    @Expose
    @SerializedName(value = "talk_guid")
    var talk_guid: String? = if (isTalk) campaignGuid else null,

    @Expose
    @SerializedName(value = "campaign_guid")
    var campaign_guid: String? = if (!isTalk) campaignGuid else null,
)
