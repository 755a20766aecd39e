/*
 * Request body that sends a batch of custom events. The guid and alias identify the user, and the
 * list of PulsateCustomEvent entries is sent under in_app_events.
 */
package com.obvora.internal.data.network.dto.request.event

import com.obvora.internal.data.model.PulsateCustomEvent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSendCustomEventsBody(
    @field:Expose @field:SerializedName("guid") val mGuid: String,
    @field:Expose @field:SerializedName("alias") val mAlias: String,
    @field:Expose @field:SerializedName("in_app_events") val mCustomEvents: List<PulsateCustomEvent>
)
