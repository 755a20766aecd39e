/*
 * Holds one required Boolean, enabled, for app ratings.
 */
package com.banking.core.models.response

data class AppRatings(
    val enabled: Boolean
)
