/*
 * Batches id-to-visibility pairs so one request body can show or hide several account preferences.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateVisibilityRequestBody(
    val accountPreferences: List<VisibilityUpdate>
) {
    data class VisibilityUpdate(
        val id: String,
        val isVisible: Boolean
    )
}
