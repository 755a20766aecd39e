/*
 * Builds an inbox archive request body, filing one campaign GUID into one of two lists by its
 * type.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateArchiveBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val campaign_guid: String,
    val type: String,
    @Expose
    @SerializedName("talks_guids")
    val talks_guids: MutableList<String> = mutableListOf(),
    @Expose
    @SerializedName("campaigns_guids")
    val campaigns_guids: MutableList<String> = mutableListOf(),
) {
    /**
     * Only an exact "talk" fills talks_guids; any other type, such as "Talk", fills
     * campaigns_guids, after any entries passed in.
     */
    init{
        if (type == "talk") talks_guids.add(campaign_guid)
        else campaigns_guids.add(campaign_guid)
    }
}
