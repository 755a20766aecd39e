/*
 * Request body for setting push preferences. Only guid, alias and push_preferences carry
 * serialized names; optOut has none and serves only to build the default PulsatePushPreferences.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSetPushPreferencesBody(
    @field:Expose @field:SerializedName("guid") val guid: String,
    @field:Expose @field:SerializedName("alias") val alias: String,
    val optOut: Boolean,
    @field:Expose @field:SerializedName("push_preferences") val push_preferences: PulsatePushPreferences = PulsatePushPreferences(optOut)
)
