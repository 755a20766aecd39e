/*
 * Batches id-to-sort-order pairs so one request body can reorder several account preferences.
 */
package com.banking.core.models.request.settings.accountpreferences

data class AccountPreferenceUpdateSortOrderRequestBody(
    val accountPreferences: List<SortOrderUpdate>
) {
    data class SortOrderUpdate(
        val id: String,
        val sortOrder: Int
    )
}
