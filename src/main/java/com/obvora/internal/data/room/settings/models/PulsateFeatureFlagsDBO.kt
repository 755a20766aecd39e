/*
 * Mutable flags record whose two switches both default on, under id one.
 */
package com.obvora.internal.data.room.settings.models

data class PulsateFeatureFlagsDBO (
    var uid: Long = 1L,
    var updateBadgesRealTime: Boolean = true,
    var shouldVacuumDB: Boolean = true
)
