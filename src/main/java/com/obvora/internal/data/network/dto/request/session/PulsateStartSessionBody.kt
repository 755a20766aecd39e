/*
 * Builds the JSON body that starts a session, deriving device details, an occurred_at time in Unix
 * seconds and the current location from constructor inputs. When currentLocation is left to its
 * default, construction also sets the shared flag PulsateSessionManagerPrivate.shouldUseGetData:
 * false if a usable location exists, true otherwise.
 */
package com.obvora.internal.data.network.dto.request.session

import android.app.Application
import android.location.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody
import com.obvora.internal.features.session.PulsateSessionManagerPrivate

data class PulsateStartSessionBody(
    val application: Application,

    val isInAppPermissionGranted: Boolean,

    @Expose
    @SerializedName(value = "guid")
    val guid: String,

    @Expose
    @SerializedName(value = "alias")
    val alias: String,

    val fcmToken: String,

    val lastLocation: Location?,

    @Expose
    @SerializedName(value = "device")
    val device: PulsateDeviceBody = PulsateDeviceBody(
        application,
        isInAppPermissionGranted,
        fcmToken,
        true,
    ),

    @Expose
    @SerializedName(value = "occurred_at")
    val occurredAt: Long = System.currentTimeMillis() / 1000,

    @Expose
    @SerializedName(value = "localization_data")
    val withData: String = "true",

    @Expose
    @SerializedName(value = "current_location")
    var currentLocation: List<Double>? = if (lastLocation != null && lastLocation.provider != "null") {
        /**
         * A location whose provider is the literal text "null" counts as absent, just like a null
         * Location.
         */
        PulsateSessionManagerPrivate.shouldUseGetData =
            false
        /**
         * Serialized as a two-element array, latitude first.
         */
        mutableListOf(lastLocation.latitude, lastLocation.longitude)
    } else {
        PulsateSessionManagerPrivate.shouldUseGetData =
            true
        null
    },
)
