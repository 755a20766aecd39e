/*
 * String names for push notification events: delivery, dismissal, body click, bounce, and clicks
 * on three buttons or a reply. Being const, each value is copied into callers at compile time, so
 * any change to a value needs its callers rebuilt.
 */
package com.obvora.internal.features.analytics.utils

/**
 * All types of event names for Notification analytics event.
 */
internal object PulsateNotificationEventConstants {
    const val PUSH_DELIVERED: String = "push_delivery"
    const val PUSH_DISMISSED: String = "dismiss_push"
    const val PUSH_CLICKED: String = "push_click"
    const val PUSH_BOUNCED: String = "push_bounce"
    const val PUSH_BUTTON_CLICK_ONE: String = "push_button_click_one"
    const val PUSH_BUTTON_CLICK_TWO: String = "push_button_click_two"
    const val PUSH_BUTTON_CLICK_THREE: String = "push_button_click_three"
    const val PUSH_BUTTON_CLICK_REPLY: String = "push_button_click_reply"
}
