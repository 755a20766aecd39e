/*
 * Builds the user update request from a stored user record. The first four constructor parameters
 * carry no Gson annotations and act as inputs, while the annotated profile fields default to
 * values copied from pulsateUserDataDBO, with phone taken from its phoneNumber. The nested device
 * body is built from the application, the record's isInAppEnabled flag, the FCM token and
 * sendPermissions.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

/**
 * The defaults read pulsateUserDataDBO once, when the object is created. Later changes to that
 * record do not reach a body that already exists, and passing any field explicitly replaces its
 * copied value.
 */
data class PulsateUserBody(
    val application: Application,
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val fcmToken: String,
    val sendPermissions: Boolean,

    @Expose
    @SerializedName("firstName")
    val firstName: String? = pulsateUserDataDBO.firstName,

    @Expose
    @SerializedName("lastName")
    val lastName: String? = pulsateUserDataDBO.lastName,

    @Expose
    @SerializedName("email")
    val email: String? = pulsateUserDataDBO.email,

    @Expose
    @SerializedName("phone")
    val phone: String? = pulsateUserDataDBO.phoneNumber,

    @Expose
    @SerializedName("age")
    val age: String? = pulsateUserDataDBO.age,

    @Expose
    @SerializedName("gender")
    val gender: String? = pulsateUserDataDBO.gender,

    @Expose
    @SerializedName("device")
    val device: PulsateDeviceBody = PulsateDeviceBody(
        application,
        pulsateUserDataDBO.isInAppEnabled,
        fcmToken,
        sendPermissions
    )
)
