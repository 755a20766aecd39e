/*
 * Describes one log entry sent as the upload body. It combines caller-supplied identity and
 * message fields with device and app details that default values fill in. Only uid lacks @Expose,
 * so a Gson instance set to serialize only exposed fields leaves it out of the body.
 */
package com.obvora.internal.features.newrelic.data.network.models

import android.os.Build

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.util.PulsateDeviceUtils

data class PulsateNewRelicRequest(
    val uid: Long,
    @Expose @SerializedName("AppId") val appId: String,
    @Expose @SerializedName("AppKey") val appKey: String,
    @Expose @SerializedName("AccessToken") val accessToken: String,
    @Expose @SerializedName("Alias") val alias: String,
    @Expose @SerializedName("message") val message: String,
    @Expose @SerializedName("MessageType") val messageType: String,
    @Expose @SerializedName("Tag") val tag: String,
    @Expose @SerializedName("OSVersion") val osVersion: String = Build.VERSION.RELEASE,
    @Expose @SerializedName("ApiLevel") val osSdkVersion: String = Build.VERSION.SDK_INT.toString(),
    @Expose @SerializedName("DeviceType") val device: String = "android",
    @Expose @SerializedName("DeviceModel") val deviceModel: String = Build.MODEL,
    @Expose @SerializedName("AppName") val appName: String = PulsateDeviceUtils.getAppName(),
    @Expose @SerializedName("AppVersion") val appVersion: String = PulsateDeviceUtils.getAppVersion(),
    @Expose @SerializedName("SDKVersion") val sdkVersion: String = "4.1.20"
)
