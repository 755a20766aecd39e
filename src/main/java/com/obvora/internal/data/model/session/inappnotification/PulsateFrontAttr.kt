package com.obvora.internal.data.model.session.inappnotification

// Represents the data regarding a PulsateInAppFront's attr
data class PulsateFrontAttr(
    val admin: PulsateFrontAdmin,
    val message: String,
    val placeholder: String,
    val name: String,
    val imageUrl: String,
    val width: Int,
    val height: Int,
    val text: String,
    val label: String,
    val destinationType: String,
    val inAppEvents: List<PulsateFrontAttrEvents>,
    val destination: String,
    val destinationUrl: String,
)
