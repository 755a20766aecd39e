/*
 * Request body for one user action: guid, key and type strings plus the timestamps sent as
 * occurred_at_array.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * occurredAtArray defaults to a new empty ArrayList, so it is never null even when no timestamps
 * are given.
 */
data class PulsateUserActionBody(
    @Expose
    @SerializedName("guid")
    var guid: String? = null,

    @Expose
    @SerializedName("key")
    var key: String? = null,

    @Expose
    @SerializedName("type")
    var type: String? = null,

    @Expose
    @SerializedName("occurred_at_array")
    var occurredAtArray: List<String> = ArrayList()
)
