/*
 * Request body that holds one property as key, value, type and action strings, written by Gson
 * under those same JSON names; every field is optional and can be reassigned.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateUpdatePropertyBody(
    @Expose
    @SerializedName("key")
    var key: String? = null,

    @Expose
    @SerializedName("value")
    var value: String? = null,

    @Expose
    @SerializedName("type")
    var type: String? = null,

    @Expose
    @SerializedName("action")
    var action: String? = null
)
