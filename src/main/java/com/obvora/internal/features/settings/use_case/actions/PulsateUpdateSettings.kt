/*
 * Changes one settings column, chosen by a field key, from a string value and saves the row inside
 * a Room transaction. The row is read first outside the transaction. It is then read again,
 * changed in place and written back inside the transaction, so the read and the write see the same
 * row. A boolean field is true only for the exact string "true". A numeric value that fails to
 * parse keeps the old value and reports the exception.
 */
package com.obvora.internal.features.settings.use_case.actions

import androidx.room.withTransaction

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.settings.use_case.PulsateSettingsField

import kotlinx.coroutines.rx3.await

class PulsateUpdateSettings(
    private val roomDatabase: PulsateAppDatabase,
    private val repo: PulsateSettingsRepo,
) {

    /**
     * The key picks the column, and each branch below turns the string value into that column's
     * type.
     */
    suspend operator fun invoke(key: PulsateSettingsField, value: String) {
        // The settings row is made before the transaction: a missing row is inserted by the read's
        // fallback on another thread, which would wait forever for this transaction's connection.
        // A failure here (another caller's insert made the row first) leaves the read below to it.
        runCatching { repo.pulsateSettings.await() }
        roomDatabase.withTransaction {
            // This read happens again inside the transaction, so the row written back at the end
            // is the one this transaction saw.
            val settings = repo.pulsateSettings.await()

            when (key) {
                PulsateSettingsField.UPDATE_GUID ->
                    settings.guid = value

                PulsateSettingsField.UPDATE_FCM_TOKEN ->
                    settings.fcmToken = value

                PulsateSettingsField.UPDATE_APP_ID ->
                    settings.appId = value

                PulsateSettingsField.UPDATE_APP_KEY ->
                    settings.apiKey = value

                // Any string other than exactly "true", such as "True" or "1", sets false.
                PulsateSettingsField.UPDATE_SESSION_START ->
                    settings.sessionStart = value == "true"

                // A value like "12a" throws NumberFormatException, which is reported and keeps the
                // old value, while the row is still saved below.
                PulsateSettingsField.UPDATE_LAST_SESSION_START -> {
                    try {
                        settings.lastSessionStartMillis = value.toLong()
                    } catch (e: Exception) {
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    }
                }

                // The value must fit in an Int: "3000000000" fails and leaves inAppDuration as it
                // was.
                PulsateSettingsField.UPDATE_IN_APP_DURATION -> {
                    try {
                        settings.inAppDuration = value.toInt()
                    } catch (e: Exception) {
                        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    }
                }

                PulsateSettingsField.UPDATE_NEW_THREAD_BTN ->
                    settings.isNewThreadBtnEnabled = value == "true"

                PulsateSettingsField.UPDATE_USE_INITIALS ->
                    settings.useInitialsForUserAvatar = value == "true"

                PulsateSettingsField.UPDATE_USE_INBOX_RIGHT_BTN ->
                    settings.isInboxRightBtnEnabled = value == "true"

                PulsateSettingsField.UPDATE_FOREGROUND_SERVICE ->
                    settings.isForegroundServiceEnabled = value == "true"

                PulsateSettingsField.UPDATE_MICROFENCING ->
                    settings.isMicrofencingEnabled = value == "true"

                PulsateSettingsField.UPDATE_SERVER_URL ->
                    settings.serverUrl = value

                PulsateSettingsField.UPDATE_FIRST_LOCATION_ASK ->
                    settings.isFirstLocationPermissionAsk = value == "true"

                PulsateSettingsField.UPDATE_TEST_MODE ->
                    settings.isTestMode = value == "true"
            }

            // Writes the whole row back, so every other column keeps what the read returned.
            repo.updateSettings(settings)
        }
    }
}
