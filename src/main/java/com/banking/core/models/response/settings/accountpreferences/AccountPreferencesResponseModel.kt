/*
 * Holds an account-preferences response: institution and user identifiers plus a list of
 * per-account preference entries, each entry also a BaseResponse. Every property is nullable and
 * has a default, so a property that is not supplied falls back to an empty string, false, 0 or an
 * empty list.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountPreferencesResponseModel(
    val institutionUserId: String? = "",

    val institutionId: String? = "",

    val institutionUserType: String? = "",

    val accountPreferences: List<AccountPreferenceResponseModel>? = mutableListOf()

) : BaseResponse() {

    /**
     * isFavorite alone defaults to null, so "not given" stays distinct from false.
     */
    data class AccountPreferenceResponseModel(
        val id: String? = "",

        val hostAccountID: String? = "",

        val description: String? = "",

        val nickname: String? = "",

        val isVisible: Boolean? = false,

        val isFavorite: Boolean? = null,

        val sortOrder: Int? = 0,

        val accountNumber: String? = "",

        val ownershipType: String? = "",

        val primaryHolderId: String? = "",

        val primaryHolderName: String? = "",

        val displayPrimaryMemberNumber: String? = ""

    ) : BaseResponse()
}
