/*
 * Builds the device section of an update request, serialized through Gson under the names given on
 * its exposed fields. Default arguments fill most values once, when the object is constructed:
 * locale language, OS release, app version and timezone. A body built before a locale or timezone
 * change therefore keeps the old values. The Application, sendPermissions and
 * isInAppPermissionGranted parameters carry no @Expose and only feed those defaults.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.os.Build
import com.obvora.internal.util.PulsateDeviceUtils
import java.util.Locale
import java.util.TimeZone
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The timezone is the short standard-time name, even during daylight saving. When sendPermissions
 * is true, three flags come from PulsateDeviceUtils and the in-app flag copies
 * isInAppPermissionGranted.
 */
data class PulsateDeviceBody(
    val application: Application,
    val isInAppPermissionGranted: Boolean,

    @SerializedName("token")
    @Expose
    val token: String,

    val sendPermissions: Boolean,

    @SerializedName("type")
    @Expose
    val type: String = "android",

    @SerializedName("language")
    @Expose
    val language: String = Locale.getDefault().language,

    @SerializedName("os_version")
    @Expose
    val osVersion: String = Build.VERSION.RELEASE,

    @SerializedName("sdk_version")
    @Expose
    val sdkVersion: String = "4.1.20",

    @SerializedName("app_version")
    @Expose
    val appVersion: String = PulsateDeviceUtils.getAppVersion(),

    @SerializedName("timezone")
    @Expose
    val timezone: String = "${TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)}",

    // Permission flags are only sent when sendPermissions is set
    @SerializedName("location_permission")
    @Expose
    var locationPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isLocationPermissionGranted() else null,

    @SerializedName("background_location_permission")
    @Expose
    var backgroundLocationPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isBackgroundLocationPermissionGranted() else null,

    @SerializedName("push_permission")
    @Expose
    var pushPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isPushPermissionGranted() else null,

    @SerializedName("in_app_permission")
    @Expose
    var inAppPermission: Boolean? = if (sendPermissions) isInAppPermissionGranted else null
)
