package com.obvora.internal.data.network.dto.request

import zh.a_2
import zh.c_2

/**
 * push_preferences defaults from optOut, so callers pass only the flag. Only the annotated fields
 * are serialized; optOut itself is not.
 */
internal data class PulsateSetPushPreferencesBody(
    @field:a_2 @field:c_2("guid") val guid: String,
    @field:a_2 @field:c_2("alias") val alias: String,
    val optOut: Boolean,
    @field:a_2 @field:c_2("push_preferences") val push_preferences: PulsatePushPreferences = PulsatePushPreferences(optOut)
)
