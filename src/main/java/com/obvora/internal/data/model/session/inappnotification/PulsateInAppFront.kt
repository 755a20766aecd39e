package com.obvora.internal.data.model.session.inappnotification

// Represents the data regarding a PulsateInAppNotification's front
data class PulsateInAppFront(
    val type: String,
    val position: Int,
    val attrs: List<PulsateFrontAttr>,
)
