/*
 * Describes one user change as four strings plus a Long occuredAt timestamp.
 */
package com.obvora.internal.data.room.user.models

data class PulsateUserUpdateDBO(
    val key: String,
    val type: String,
    val value: String,
    val valueType: String,
    val occuredAt: Long
)
