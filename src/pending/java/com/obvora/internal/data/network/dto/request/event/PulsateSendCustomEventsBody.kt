package com.obvora.internal.data.network.dto.request.event

import com.obvora.internal.data.model.PulsateCustomEvent

import zh.a_2
import zh.c_2

/**
 * The guid and alias identify the user once for the whole batch of in-app events.
 */
internal data class PulsateSendCustomEventsBody(
    @field:a_2 @field:c_2("guid") val mGuid: String,
    @field:a_2 @field:c_2("alias") val mAlias: String,
    @field:a_2 @field:c_2("in_app_events") val mCustomEvents: List<PulsateCustomEvent>
)
