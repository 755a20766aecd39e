package com.obvora.internal.data.model.session.inappnotification

// Represents the data regarding a PulsateFrontAttr's admin
data class PulsateFrontAdmin(
    val jobTitle: String,
    val name: String,
    val sId: String,
    val avatarUrl: String,
)
