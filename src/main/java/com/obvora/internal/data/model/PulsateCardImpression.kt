package com.obvora.internal.data.model

/**
 * Impression of a card.
 *
 * @property guid Identifier of the card.
 * @property action Action of the impression.
 * @property occurred_at Time when the impression occurred.
 */
data class PulsateCardImpression(
    val guid: String,
    val action: String,
    val type: String,
    val occurred_at: String
)
