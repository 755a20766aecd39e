/*
 * Compile-time string names for in-app message events: delivery, impression, two button clicks,
 * dismissal, timeout, bounce and error. Being const, the values are inlined into callers when they
 * are compiled.
 */
package com.obvora.internal.features.analytics.utils

internal object PulsateInAppEventConstants {
    const val IN_APP_IMPRESSION: String = "in_app_impression"
    const val IN_APP_TIMED_OUT: String = "in_app_time_out"
    const val IN_APP_BOUNCED: String = "in_app_bounce"
    const val IN_APP_BUTTON_CLICK_ONE: String = "in_app_button_click_one"
    const val IN_APP_BUTTON_CLICK_TWO: String = "in_app_button_click_two"
    const val IN_APP_DELIVERED: String = "in_app_delivery"
    const val IN_APP_DISMISSED: String = "in_app_dismiss"
    const val IN_APP_ERROR: String = "in_app_error"
}
