/*
 * Pairs a required secondary disclosure with required app ratings; neither may be null.
 */
package com.banking.core.models.response

data class FI(
    val secondaryDisclosure: SecondaryDisclosure,
    val appRatings: AppRatings
)
