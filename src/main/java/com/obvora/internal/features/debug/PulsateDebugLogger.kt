/*
 * Holds process-wide debug switches, the log helpers that honour them, and a builder for a text
 * snapshot of SDK state. The flags are plain mutable statics, so any caller can change them. Two
 * of them override the per-call condition in showLog and showJobLog. createBaseState chains three
 * Rx stages that append to one StringBuilder, so the lines of the snapshot follow the order of the
 * chain.
 */
package com.obvora.internal.features.debug

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import timber.log.Timber

object PulsateDebugLogger {
    @JvmField
    var UNIT_TEST_MODE: Boolean = false

    /**
     * When this flag or PULSATE_TEST_MODE is true, showLog and showJobLog emit every message
     * whatever condition is passed.
     */
    @JvmField
    var MULTI_LOGIN_MODE: Boolean = false

    /**
     * The Pulsate testing mode.
     */
    @JvmField
    var PULSATE_TEST_MODE: Boolean = false

    @JvmField
    var PULSATE_LOG_NETWORK: Boolean = false

    @JvmField
    var LOG_PULSATE: Boolean = false

    @JvmField
    var LOG_PULSATE_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_DATA_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_USER_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_ANALYTICS_MANAGER: Boolean = false

    @JvmField
    var LOG_INBOX_MANAGER: Boolean = false

    @JvmField
    var LOG_IN_APP_MANAGER: Boolean = false

    @JvmField
    var LOG_LOCATION_MANAGER: Boolean = false

    @JvmField
    var LOG_GEOFENCE_MANAGER: Boolean = false

    @JvmField
    var LOG_BEACON_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_LIFECYCLE_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_FEED_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_FCM_MANAGER: Boolean = false

    @JvmField
    var LOG_PULSATE_FCM: Boolean = false

    @JvmField
    var LOG_PULSATE_NEW_RELIC: Boolean = false

    @JvmField
    var LOG_LOCATION_UPDATE: Boolean = false

    @JvmField
    var LOG_GEOFENCE_EVENTS: Boolean = false

    @JvmField
    var LOG_BEACON_EVENTS: Boolean = false

    @JvmField
    var LOG_SESSION_MANAGER: Boolean = false

    @JvmField
    var LOG_ROOM: Boolean = false

    /**
     * Works lazily: nothing is read or appended until the returned Single is subscribed. The
     * settings lines come first, then the access token, then the user fields and device details.
     * If any stage fails, the Single ends with that error and emits no text.
     */
    @JvmStatic
    fun createBaseState(): Single<String> {
        // A new builder is made for each call and captured by all three lambdas, and only the last
        // stage turns it into the emitted string.
        val baseStateBuilder: StringBuilder = StringBuilder()

        val settingState = PulsateProvider.getDI().dataManager()
            .getPulsateSettings()
            .flatMap { settings ->
                baseStateBuilder.append("App ID: " + settings.appId).append("\n")
                baseStateBuilder.append("App Key: " + settings.apiKey).append("\n")
                Single.just(PulsateProvider.getDI().utils().apiAccessToken)
            }

        val userState = settingState
            .flatMap { apiAccessToken ->
                baseStateBuilder.append("Access Token: " + apiAccessToken).append("\n")
                val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                // rxSingle wraps the suspending getUserData call in a Single, so the final stage
                // runs only once the user record has arrived.
                val loadUserData = rxSingle {
                    userUseCases.getUserData()
                }
                (loadUserData)
            }

        val finalBaseState = userState
            .flatMap { user ->
                baseStateBuilder.append("Alias: " + user.alias).append("\n")
                baseStateBuilder.append("Privacy: " + user.privacy).append("\n")
                baseStateBuilder.append("Pulsate Push Enabled: " + user.isPushEnabled)
                    .append("\n")
                baseStateBuilder.append("Pulsate Location Enabled: " + user.isLocationEnabled)
                    .append("\n")
                // These PulsateDebugUtils values are appended as they are, one per line. Min and
                // target SDK share one line, joined by a space, and the last line is followed by a
                // blank line.
                baseStateBuilder.append(PulsateDebugUtils.sdkVersion).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.appVersion).append("\n")
                baseStateBuilder.append(
                    PulsateDebugUtils.minSDK + " " + PulsateDebugUtils.targetSDK
                ).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.isNearbyPermissionGranted).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.isLocationPermissionGranted).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.isBackgroundLocationPermissionGranted)
                    .append("\n")
                baseStateBuilder.append(PulsateDebugUtils.isPushPermissionGranted).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.bleState).append("\n")
                baseStateBuilder.append(PulsateDebugUtils.locationState).append("\n\n")
                Single.just(baseStateBuilder.toString())
            }

        return finalBaseState
    }

    /**
     * Logs at info level through Timber as the tag's mTag, a space, then the message; for example,
     * an mTag of "Net" with the message "sent" gives "Net sent". The message is dropped unless
     * condition or one of the two mode flags is true.
     */
    @JvmStatic
    fun showJobLog(condition: Boolean, logTag: PulsateLogTag, message: String) {
        if (condition || PULSATE_TEST_MODE || MULTI_LOGIN_MODE) {
            Timber.i(logTag.mTag + " " + message)
        }
    }

    /**
     * Same check and same output as showJobLog; only the name differs.
     */
    @JvmStatic
    fun showLog(condition: Boolean, logTag: PulsateLogTag, message: String) {
        if (condition || PULSATE_TEST_MODE || MULTI_LOGIN_MODE) {
            Timber.i(logTag.mTag + " " + message)
        }
    }
}
