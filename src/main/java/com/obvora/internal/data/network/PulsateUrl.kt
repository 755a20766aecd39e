/*
 * Holds the default server host and the relative API endpoint paths, and lets callers replace the
 * stored server URL. changeData saves the new scheme and host on a background coroutine, so the
 * new value may not be in settings yet when the call returns.
 */
package com.obvora.internal.data.network

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PulsateUrl {

    const val DOMAIN_URL = "app.notify-service.example"
    const val HTTPS = "https://"
    /**
     * Equals HTTPS followed by DOMAIN_URL, so change all three together when the host changes.
     */
    const val HTTPS_PATH= "https://app.notify-service.example"
    fun changeData(domainUrl: String,https:String) {
        GlobalScope.launch(Dispatchers.IO) {
            PulsateProvider.getDI().settingsUseCases().updateSettings(PulsateSettingsField.UPDATE_SERVER_URL,https +domainUrl)
        }
    }
    /** App-related API */
    const val START_SESSION = "/api/mobile/v4/sessions/start"
    const val END_SESSION = "/api/mobile/v4/sessions/end"
    const val LOGOUT = "/api/mobile/v2/general/logout"
    const val CREATE_MESSAGE = "/api/mobile/v2/messages/create_message"
    const val CREATE_TALK = "/api/mobile/v2/messages/create_talk"
    const val GET_MESSAGES = "/api/mobile/v2/messages/get_messages"
    const val GET_INBOX = "/api/mobile/v2/messages/get_inbox"
    const val GET_INBOX_ITEM = "/api/mobile/v2/messages/get_inbox_item"
    const val UPDATE_USER = "/api/mobile/v4/users/update"
    const val GET_DATA = "/api/mobile/v4/localizations/data"
    const val SEND_CUSTOM_EVENT = "/api/mobile/v2/general/send_in_app_events"
    const val SEND_BEACON_ACTION = "/api/mobile/v2/general/send_beacon_event"
    const val ARCHIVE = "/api/mobile/v2/general/archive"

    /**
     * Each path is relative and begins with a slash, so it appends directly to a host with no
     * trailing slash, such as HTTPS_PATH.
     */
    const val PRIVACY = "/api/mobile/v2/general/privacy"
    const val LOCATION_SETTINGS = "/api/mobile/v2/general/update_location_tracking"
    const val PUSH_PREFERENCES = "/api/mobile/v2/general/update_push_preferences"
    const val SET_ALIAS = "/api/mobile/v2/general/set_alias"
    const val SEND_GEOFENCE_EVENT = "/api/mobile/v2/general/send_geofence_event"
}
