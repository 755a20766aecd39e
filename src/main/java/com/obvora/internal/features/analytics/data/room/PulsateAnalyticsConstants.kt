package com.obvora.internal.features.analytics.data.room

/**
 * Names the analytics tables; the value matches the table that PulsateAppDatabase_Impl creates.
 */
internal object PulsateAnalyticsConstants {
    const val TABLE_SCREEN_EVENTS = "pulsate_screen_record"
}
