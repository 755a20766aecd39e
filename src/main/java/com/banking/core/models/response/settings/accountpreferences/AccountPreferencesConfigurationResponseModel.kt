/*
 * Describes the account-preferences configuration payload as nested immutable data classes: the
 * outer model wraps a Configs block of flags and a length setting, which in turn wraps a
 * Localizations block of display strings. Every property is nullable with a non-null default, so
 * readers still need null checks, since a payload can carry explicit nulls.
 */
package com.banking.core.models.response.settings.accountpreferences

import com.banking.core.models.response.BaseResponse
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds this class's adapter; when the field is absent the constructor
 * default applies, so an omitted configs becomes an empty Configs rather than null.
 */
@JsonClass(generateAdapter = true)
data class AccountPreferencesConfigurationResponseModel(
    val configs: Configs? = Configs()
) : BaseResponse() {

    /**
     * Built without arguments, every flag is false, so an unset flag reads as off;
     * nicknamesMaxLength is held as text, so any numeric use needs parsing, and its empty default
     * parses to no number.
     */
    data class Configs(
        val nicknamesMaxLength: String? = "",
        val language: String? = "",
        val fiId: String? = "",
        val nicknamesEnabled: Boolean? = false,
        val hideAccountsEnabled: Boolean? = false,
        val jointNicknamesEnabled: Boolean? = false,
        val maskMemberNumberForJointAcct: Boolean? = false,
        val removeMemberNumberForJointAcct: Boolean? = false,
        val localization: Localizations? = Localizations()
    ) : BaseResponse()

    /**
     * Every string defaults to empty, so a label left out at construction shows as blank text
     * rather than null.
     */
    data class Localizations(
        val accountsNoAccountsEligibleText: String? = "",
        val accountPreferencesNicknameSoftLimitWarning: String? = "",
        val accountPreferencesPageTitle: String? = "",
        val accountPreferencesNicknameLabel: String? = "",
        val accountsErrorDataSafe: String? = "",
        val accountPreferencesNicknameInvalidError: String? = "",
        val accountPreferencesHelpText: String? = "",
        val featureNoAccessSupportCode: String? = "",
        val accountPreferencesShowHideError: String? = "",
        val accountPreferencesNicknameError: String? = "",
        val accountPreferencesIndex: String? = "",
        val featureNoAccessMsg: String? = "",
        val accountPreferencesHideLabel: String? = "",
        val dragIconAriaLabel: String? = "",
        val warningNicknameInput: String? = "",
        val accountsErrorAccountsUnavailable: String? = "",
        val accountPreferencesShowAccountLabel: String? = "",
        val accountPreferencesDropped: String? = "",
        val accountPreferencesChecked: String? = "",
        val featureNoAccessSubMsg: String? = "",
        val accountPreferencesSortError: String? = "",
        val accountPreferencesGrabbed: String? = "",
        val accountsNoAccountsLabelText: String? = "",
        val accountPreferencesDroppedat: String? = "",
        val jointOwnerLabel: String? = "",
        val jointlyOwnedAccountDefaultLabel: String? = ""
    ) : BaseResponse()
}
