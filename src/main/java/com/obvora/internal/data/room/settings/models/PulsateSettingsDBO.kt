/*
 * Mutable settings record in which every field has a default, so a no-argument instance is a
 * complete starting configuration.
 */
package com.obvora.internal.data.room.settings.models

import com.obvora.internal.util.PulsateUtils

data class PulsateSettingsDBO(
    var uid: Long = 1L,
    var guid: String = PulsateUtils.createGUID(),
    var fcmToken: String = "",
    var appId: String = "",
    var apiKey: String = "",
    var sessionStart: Boolean = false,
    var lastSessionStartMillis: Long = 0,
    var inAppDuration: Int = 12,
    var isNewThreadBtnEnabled: Boolean = true,
    var useInitialsForUserAvatar: Boolean = true,
    var isInboxRightBtnEnabled: Boolean = true,
    var isForegroundServiceEnabled: Boolean = false,
    var shouldVacuumDB: Boolean = true,
    var isMicrofencingEnabled: Boolean = false,
    var serverUrl: String = "https://app.example",
    var isFirstLocationPermissionAsk: Boolean = true,
    var isTestMode: Boolean = false
)
