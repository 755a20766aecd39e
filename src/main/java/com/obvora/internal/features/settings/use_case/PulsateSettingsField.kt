/*
 * Names every settings column that the update action can change, as a closed set of objects so
 * that a when over them needs no else branch. Each object passes its own name as the field string.
 */
package com.obvora.internal.features.settings.use_case

sealed class PulsateSettingsField(val field: String) {

    object UPDATE_GUID : PulsateSettingsField("UPDATE_GUID")
    object UPDATE_FCM_TOKEN : PulsateSettingsField("UPDATE_FCM_TOKEN")

    object UPDATE_APP_ID: PulsateSettingsField("UPDATE_APP_ID")
    object UPDATE_APP_KEY: PulsateSettingsField("UPDATE_APP_KEY")

    object UPDATE_SESSION_START: PulsateSettingsField("UPDATE_SESSION_START")
    /**
     * The update action parses this value as a Long and stores it in lastSessionStartMillis.
     */
    object UPDATE_LAST_SESSION_START: PulsateSettingsField("UPDATE_LAST_SESSION_START")

    /**
     * The update action parses this value as an Int, so it must fit that range.
     */
    object UPDATE_IN_APP_DURATION: PulsateSettingsField("UPDATE_IN_APP_DURATION")

    object UPDATE_NEW_THREAD_BTN: PulsateSettingsField("UPDATE_NEW_THREAD_BTN")

    object UPDATE_USE_INITIALS: PulsateSettingsField("UPDATE_USE_INITIALS")
    object UPDATE_USE_INBOX_RIGHT_BTN: PulsateSettingsField("UPDATE_USE_INBOX_RIGHT_BTN")

    object UPDATE_FOREGROUND_SERVICE: PulsateSettingsField("UPDATE_FOREGROUND_SERVICE")

    object UPDATE_MICROFENCING: PulsateSettingsField("UPDATE_MICROFENCING")

    object UPDATE_SERVER_URL: PulsateSettingsField("UPDATE_SERVER_URL")

    object UPDATE_FIRST_LOCATION_ASK: PulsateSettingsField("UPDATE_FIRST_LOCATION_ASK")

    object UPDATE_TEST_MODE: PulsateSettingsField("UPDATE_TEST_MODE")
}
