package com.obvora.internal.data.model.session.inappnotification

// Represents the data regarding a PulsateFrontAttr's in-app events
data class PulsateFrontAttrEvents(
    val value: String,
)
