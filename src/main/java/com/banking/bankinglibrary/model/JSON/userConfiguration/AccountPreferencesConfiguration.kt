/*
 * Holds one account preferences flag, enabled unless configured otherwise.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

data class AccountPreferencesConfiguration(
    val enabled: Boolean = true
): FeatureConfiguration
