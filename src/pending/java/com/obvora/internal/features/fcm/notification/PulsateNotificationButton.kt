package com.obvora.internal.features.fcm.notification

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the "b" JSON array; keys are short payload names.
 */
internal class PulsateNotificationButton {
    @SerializedName("l")
    @Expose
    var label: String = ""
    @SerializedName("d")
    @Expose
    var destination: String = ""
    @SerializedName("dt")
    @Expose
    var destinationType: String = ""

    /**
     * Kept as a string because it is handed on unchanged to the click intent.
     */
    @SerializedName("on")
    @Expose
    var orderNumber: String = ""

    @SerializedName("iae")
    @Expose
    var inAppEvents: List<String> = ArrayList()
}
