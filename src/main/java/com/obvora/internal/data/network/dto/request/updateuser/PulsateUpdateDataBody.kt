/*
 * Assembles the full user update payload from a stored user record, the push token and the last
 * location, together with pending attributes, actions and screen records. The alias and the nested
 * user body both come from pulsateUserDataDBO through default arguments, and the user body is
 * always built with its permission flags included.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.location.Location
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * occurred_at holds whole seconds, so 1,700,000,000,999 ms becomes 1,700,000,000.
 */
data class PulsateUpdateDataBody(
    val application: Application,
    @SerializedName("guid")
    @Expose
    val guid: String,
    val fcmToken: String,
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val lastLocation: Location?,

    @SerializedName("alias")
    @Expose
    val alias: String = pulsateUserDataDBO.alias,

    @SerializedName("user")
    @Expose
    val user: PulsateUserBody = PulsateUserBody(application, pulsateUserDataDBO, fcmToken, true),

    @SerializedName("custom_tags")
    @Expose
    val attributes: List<PulsateUpdatePropertyBody>,

    @SerializedName("user_actions")
    @Expose
    val actions: List<PulsateUserActionBody>,

    @SerializedName("screen_records")
    @Expose
    val tags: List<PulsateScreenRecordDBO>,

    @SerializedName("occurred_at")
    @Expose
    val occurred_at: Long = System.currentTimeMillis() / 1000,

    // Latitude and longitude of the last known location, if it has a real provider
    @SerializedName("current_location")
    @Expose
    var current_location: List<Double>? =
        if (lastLocation != null && lastLocation.provider != "null") {
            /**
             * The order is latitude then longitude, so a fix at 52.5, 13.4 gives [52.5, 13.4].
             */
            arrayListOf(lastLocation.latitude, lastLocation.longitude)
        } else {
            null
        }
)
