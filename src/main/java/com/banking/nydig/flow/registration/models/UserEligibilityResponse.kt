/*
 * Represents an eligibility check result as sealed, data-free states that a when expression can
 * match exhaustively.
 */
package com.banking.nydig.flow.registration.models

sealed class UserEligibilityResponse {
    object NotInitialized : UserEligibilityResponse()
    object UserIsEligible : UserEligibilityResponse()
    object UserIsNotEligible : UserEligibilityResponse()
    object ServerError : UserEligibilityResponse()
}
