/*
 * Holds the message text of a new thread, serialized under the key content.
 */
package com.obvora.internal.data.network.dto.request.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateNewThreadAttributesBody(
    @Expose
    @SerializedName("content")
    val content: String,
)
