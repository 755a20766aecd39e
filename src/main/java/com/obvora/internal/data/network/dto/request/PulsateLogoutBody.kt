/*
 * Gson request body for logout, serialized as {"guid": ..., "alias": ...}, and both strings are
 * non-null.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateLogoutBody(
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String
)
