/*
 * Gson body that pairs guid and alias with location_tracking_enabled; @Expose matters only if the
 * Gson instance excludes fields that lack it.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSetLocationTrackingBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    @Expose
    @SerializedName("location_tracking_enabled")
    val location_tracking_enabled: Boolean
)
