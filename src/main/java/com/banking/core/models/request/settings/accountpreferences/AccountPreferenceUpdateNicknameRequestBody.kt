/*
 * Batches id-to-nickname pairs so one request body can rename several account preferences.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateNicknameRequestBody(
    val accountPreferences: List<NicknameUpdate>
) {
    data class NicknameUpdate(
        val id: String,
        val nickname: String
    )
}
