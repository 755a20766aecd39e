/*
 * Privacy request body holding guid, alias and a free-form type string, each of which Gson writes
 * under its @SerializedName key.
 */
package com.obvora.internal.data.network.dto.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateSetPrivacyBody (
    @Expose
    @SerializedName("guid")
    val guid: String,
    @Expose
    @SerializedName("alias")
    val alias: String,
    @Expose
    @SerializedName("type")
    val type: String
)
