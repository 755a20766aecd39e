/*
 * Builds the request body for opening a new inbox thread, wrapping category, subject and message
 * in a nested body serialized under "talk".
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An explicitly passed thread replaces the default, leaving the flat fields unused.
 */
data class PulsateCreateNewThreadBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    val category: String,
    val subject: String,
    val message: String,
    @Expose
    @SerializedName("talk")
    val thread: PulsateNewThreadBody = PulsateNewThreadBody(
        category = category,
        subject = subject,
        message = message
    )
)
