/*
 * Shared string keys, fixed destination names and enums used across the library. The SDK version
 * string, the keys for the app credentials, and the keys for beacon, geofence and message data are
 * plain constants. No logic lives here. Changing a value changes the key under which that data is
 * stored or looked up.
 */
package com.obvora.internal.common

object PulsateConstants {
    const val SDK_VERSION = "4.1.20"
    const val PULSATE_API_KEY = "PulsateAppKey"
    const val PULSATE_APP_ID = "PulsateAppId"
    const val BEACON_UUID = "BEACON_UUID"
    const val BEACON_MAJOR = "BEACON_MAJOR"
    const val BEACON_MINOR = "BEACON_MINOR"
    const val BEACON_EVENT = "BEACON_EVENT"
    const val BEACON_EVENT_TIME = "BEACON_EVENT_TIME"
    const val BEACON_LOG_UUID = "BEACON_LOG_UUID"
    const val GEOFENCE_GUID = "GEOFENCE_GUID"
    const val GEOFENCE_NAME = "GEOFENCE_NAME"
    const val GEOFENCE_EVENT = "GEOFENCE_EVENT"
    const val GEOFENCE_EVENT_TIME = "GEOFENCE_EVENT_TIME"
    const val GEOFENCE_LOG_UUID = "GEOFENCE_LOG_UUID"
    const val GEOFENCE_TRIGGERING_LAT = "GEOFENCE_TRIGGERING_LAT"
    const val GEOFENCE_TRIGGERING_LNG = "GEOFENCE_TRIGGERING_LNG"
    const val PULSATE_GUID = "PULSATE_GUID"
    const val PULSATE_TYPE = "PULSATE_TYPE"
    const val PULSATE_EXPIRY = "PULSATE_EXPIRY"
    const val PULSATE_DESTINATION = "PULSATE_DESTINATION"
    const val PULSATE_DESTINATION_TYPE = "PULSATE_DESTINATION_TYPE"
    /**
     * These four are values rather than keys, unlike the PULSATE_ and BEACON_ key constants around
     * them.
     */
    const val PULSATE_DESTINATION_THREAD = "ThreadActivity"
    const val PULSATE_DESTINATION_CARD_THREAD = "CardThreadActivity"
    const val PULSATE_DESTINATION_CARD_FRONT = "CardFrontActivity"
    const val PULSATE_DESTINATION_CARD_BACK = "CardBackActivity"
    const val PULSATE_ACTIVITY_NAME = "PULSATE_ACTIVITY_NAME"
    const val PULSATE_CTA_ORIGIN = "PULSATE_CTA_ORIGIN"
    const val PULSATE_ORDER_NUMBER = "PULSATE_ORDER_NUMBER"
    const val PULSATE_IN_APP_EVENTS = "PULSATE_IN_APP_EVENTS"

    /**
     * Lists each origin a call-to-action can have, with NONE for no origin.
     */
    enum class CTAOrigin {
        NONE,
        NOTIFICATION,
        NOTIFICATION_SIMPLE,
        NOTIFICATION_BUTTON,
        IN_APP_NOTIFICATION,
        FRONT_OF_CARD,
        BACK_OF_CARD,
        CUSTOM_CARD,
    }

    /**
     * Four modes for sending data, where NONE stands for no mode.
     */
    enum class SendDataMethod {
        NONE,
        DIRECT,
        BACKGROUND,
        FORCE
    }
}
