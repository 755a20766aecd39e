/*
 * Carries a list of id entries, each paired with the favorite flag to set.
 */
package com.banking.core.models.request

data class AccountPreferencesUpdateFavoritesRequestBody(
    val accountPreferences:List<FavoritesUpdate>
) {
    data class FavoritesUpdate(
        val id: String,
        val isFavorite: Boolean
    )
}
