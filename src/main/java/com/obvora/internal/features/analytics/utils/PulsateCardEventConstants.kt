/*
 * Compile-time string names for card analytics events, grouped into the front of a card, the back
 * of a card and card deletion. Being const, each value is inlined into its callers when they are
 * compiled.
 */
package com.obvora.internal.features.analytics.utils

internal object PulsateCardEventConstants {
    const val CARD_FRONT_IMPRESSION: String = "card_front_impression"
    const val CARD_FRONT_BUTTON_CLICK_ONE: String = "card_front_button_click_one"
    const val CARD_FRONT_BUTTON_REPLY: String = "card_front_button_click_reply"
    const val CARD_BACK_IMPRESSION: String = "card_back_impression"
    const val CARD_BACK_BUTTON_CLICK_ONE: String = "card_back_button_click_one"
    const val CARD_BACK_BUTTON_CLICK_TWO: String = "card_back_button_click_two"
    const val CARD_BACK_BUTTON_CLICK_REPLY: String = "card_back_button_click_reply"
    const val CARD_DELETE: String = "card_delete"
}
