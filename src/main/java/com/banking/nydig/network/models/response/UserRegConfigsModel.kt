/*
 * Carries one optional registration-eligibility flag, which is null when its key is absent.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRegConfigsModel(
    val isRegistrationEligible: Boolean?,
)
