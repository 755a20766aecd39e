/*
 * Two compile-time string constants that name the event types talk and campaign.
 */
package com.obvora.internal.features.analytics.utils

internal object PulsateEventTypeConstants {
    const val TALK: String = "talk"
    const val CAMPAIGN: String = "campaign"
}
