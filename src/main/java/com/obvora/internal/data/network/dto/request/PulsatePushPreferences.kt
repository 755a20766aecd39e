/*
 * Gson body with a single flag, serialized as {"opt_out": true} or false.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsatePushPreferences(
    @Expose
    @SerializedName("opt_out")
    val opt_out: Boolean
)
