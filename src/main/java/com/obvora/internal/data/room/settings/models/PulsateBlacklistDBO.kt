/*
 * Immutable data class holding a single access token string.
 */
package com.obvora.internal.data.room.settings.models

data class PulsateBlacklistDBO (
    val apiAccessToken: String
)
